package app.ui;

/**
 * Runs the panel's connection state handler.
 */
class DisconnectTask implements Runnable {
    final LobbyPanel owner;

    DisconnectTask(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void run() {
        owner.onConnected();
    }
}
