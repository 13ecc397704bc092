package app.ui;

/**
 * Updates a player's status text in the player list.
 */
class SelectNameTask implements Runnable {
    final String name;
    final LobbyPanel owner;

    SelectNameTask(LobbyPanel lobbyPanel, String str) {
        owner = lobbyPanel;
        name = str;
    }

    @Override
    public void run() {
        owner.playerList.updateFromLine(name);
    }
}
