package app.ui;

/**
 * Sets enabled state of the entire panel.
 */
class SetEnabledTask implements Runnable {
    final LobbyPanel owner;
    final boolean enabled;

    SetEnabledTask(LobbyPanel lobbyPanel, boolean z) {
        owner = lobbyPanel;
        enabled = z;
    }

    @Override
    public void run() {
        owner.setEnabled(enabled);
    }
}
