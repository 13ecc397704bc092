/*
 * A Runnable that calls the lobby panel's reset when it runs.
 */
package app.ui;

/**
 * Resets the panel.
 */
class ResetLobbyTask implements Runnable {
    final LobbyPanel owner;

    ResetLobbyTask(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void run() {
        owner.reset();
    }
}
