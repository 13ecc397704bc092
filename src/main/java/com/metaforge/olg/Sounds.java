package com.metaforge.olg;

/**
 * The sound effects a sound pack maps to clips.
 */
public enum Sounds {
    ALARM,
    BELL,
    BREAK_ACCEPT,
    BREAK_REJECT,
    BREAK_REQUEST,
    BZZT,
    CLICK,
    CLICK2,
    DRAW_REJECT,
    DRAW_REQUEST,
    GAME_DRAW,
    GAME_LOSE,
    GAME_RESUME,
    GAME_WIN,
    LOGIN_SUCCESS,
    NEW_GAME,
    PARLEY,
    PERSONAL_BELL,
    PLAYER_BUZZ,
    PLAYER_ENTER,
    PLAYER_LEAVE,
    SELECT
}
