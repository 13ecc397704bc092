package app.ui;

/**
 * Removes a leaving player from the player list.
 */
class RemoveUserTask implements Runnable {
    final LobbyPanel owner;
    final String name;

    RemoveUserTask(LobbyPanel lobbyPanel, String str) {
        owner = lobbyPanel;
        name = str;
    }

    @Override
    public void run() {
        owner.playerList.removePlayer(name);
        owner.setPlayerCount(owner.playerList.getPlayerCount());
    }
}
