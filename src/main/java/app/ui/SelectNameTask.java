package app.ui;

/**
 * Selects a player by name in the player list.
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
        owner.playerList.selectPlayer(name);
    }
}
