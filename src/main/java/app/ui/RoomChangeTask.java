package app.ui;

/**
 * Switches the game buttons between watching and the chat room.
 */
class RoomChangeTask implements Runnable {
    final LobbyPanel owner;
    final LobbyEvent event;

    RoomChangeTask(LobbyPanel lobbyPanel, LobbyEvent lobbyEvent) {
        owner = lobbyPanel;
        event = lobbyEvent;
    }

    @Override
    public void run() {
        owner.setRoomView((String) event.getData(), event.getType());
    }
}
