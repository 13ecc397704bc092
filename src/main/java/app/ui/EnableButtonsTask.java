/*
 * When run, switches on all three of the lobby panel's rankings, results and instructions buttons
 * together.
 */
package app.ui;

/**
 * Enables the rankings, results and instructions buttons.
 */
class EnableButtonsTask implements Runnable {
    final LobbyPanel owner;

    EnableButtonsTask(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void run() {
        owner.rankingsButton.setEnabled(true);
        owner.resultsButton.setEnabled(true);
        owner.instructionsButton.setEnabled(true);
    }
}
