package app.ui;

/**
 * Resets the panel.
 */
class ReleaseTask implements Runnable {
    final LobbyPanel owner;

    ReleaseTask(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void run() {
        owner.reset();
    }
}
