package app.ui;

/**
 * Runs the panel's connection state handler.
 */
class LobbyConnectedTask implements Runnable {
    final LobbyPanel owner;

    LobbyConnectedTask(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void run() {
        owner.onConnected();
    }
}
