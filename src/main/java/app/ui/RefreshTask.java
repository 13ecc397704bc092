package app.ui;

/**
 * Updates the button states of the panel.
 */
class RefreshTask implements Runnable {
    final LobbyPanel owner;

    RefreshTask(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void run() {
        owner.updateButtonStates();
    }
}
