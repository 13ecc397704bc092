package com.metaforge.olg;

/**
 * The options of a game: mode, turn timer, option flags and setup flags.
 */
public class GameOptions {

    private byte mode;
    private int time;
    private int optionFlags;
    private int setupFlags;

    public GameOptions(byte mode, int time, int optionFlags) {
        this.mode = mode;
        this.time = time;
        this.optionFlags = optionFlags;
    }

    /**
     * The mode is also the board size and the rating index.
     */
    public byte getModeIndex() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * The turn timer.
     */
    public int getTime() {
        return time;
    }

    /**
     * Written by setOptionFlags.
     */
    public int getOptionFlags() {
        return optionFlags;
    }

    public void setOptionFlags(int optionFlags) {
        this.optionFlags = optionFlags;
    }

    /**
     * Written by setSetupFlags. Flags 1, 2 and 4 are the setup variants; 8 means viewable, 16
     * viewable by permission.
     */
    public int getSetupFlags() {
        return setupFlags;
    }

    public void setSetupFlags(int setupFlags) {
        this.setupFlags = setupFlags;
    }

    public boolean allowsWatchers() {
        return (setupFlags & (8 | 16)) != 0;
    }
}
