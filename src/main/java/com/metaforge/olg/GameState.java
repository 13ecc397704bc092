package com.metaforge.olg;

/**
 * The state of a game as the server sends it.
 */
public class GameState {

    private final GameInfo info;

    public GameState(GameInfo info) {
        this.info = info;
    }

    public GameInfo getInfo() {
        return info;
    }
}
