/*
 * When run, enables create and join only while not joined, and unjoin only while joined, so
 * exactly one side is usable.
 */
package app.ui;

/**
 * Toggles the create, join and unjoin buttons.
 */
class JoiningStateTask implements Runnable {
    final boolean joined;

    final LobbyPanel owner;

    JoiningStateTask(LobbyPanel lobbyPanel, boolean z) {
        owner = lobbyPanel;
        this.joined = z;
    }

    @Override
    public void run() {
        owner.createButton.setEnabled(!joined);
        owner.joinButton.setEnabled(!joined);
        owner.unjoinButton.setEnabled(joined);
    }
}
