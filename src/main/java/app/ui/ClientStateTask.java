package app.ui;

/**
 * Enables the game buttons for the client's new state.
 */
class ClientStateTask implements Runnable {
    final LobbyPanel owner;
    final LobbyEvent event;

    ClientStateTask(LobbyPanel lobbyPanel, LobbyEvent lobbyEvent) {
        owner = lobbyPanel;
        event = lobbyEvent;
    }

    @Override
    public void run() {
        owner.applyClientState((ClientState) event.getData());
    }
}
