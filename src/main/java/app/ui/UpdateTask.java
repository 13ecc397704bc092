package app.ui;

/**
 * Updates the UI texts of the panel.
 */
class UpdateTask implements Runnable {
    final LobbyPanel owner;

    UpdateTask(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void run() {
        owner.updateTexts();
    }
}
