package app.ui;

/**
 * Where the client is: in the chat room, setting up, playing or watching a game, reconnecting or quitting.
 */
public enum ClientState {
    IN_CHATROOM, IN_SETUP, IN_GAME, WATCHING, QUITTING, STATE_RECONNECTING
}
