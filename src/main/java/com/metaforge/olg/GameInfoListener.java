package com.metaforge.olg;

/**
 * Told when a game's info is shown, or null when none is.
 */
public interface GameInfoListener {

    void showGameInfo(GameInfo info);
}
