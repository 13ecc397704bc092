package app.ui;

/**
 * Shows or hides the register button and the setup options for a registered user.
 */
class GuestModeTask implements Runnable {
    final LobbyPanel owner;
    final LobbyEvent event;

    GuestModeTask(LobbyPanel lobbyPanel, LobbyEvent lobbyEvent) {
        owner = lobbyPanel;
        event = lobbyEvent;
    }

    @Override
    public void run() {
        owner.setGuestMode(((Boolean) event.getData()).booleanValue());
    }
}
