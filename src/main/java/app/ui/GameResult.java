package app.ui;

/**
 * How a game ended for this client.
 */
public enum GameResult {
    WIN, GAMEWIN, LOSE, DRAW, EXIT_WATCH, FORCED_UNJOIN, GAME_TERMINATED
}
