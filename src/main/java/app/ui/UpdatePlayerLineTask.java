package app.ui;

/**
 * Updates a player's status text in the player list.
 */
class UpdatePlayerLineTask implements Runnable {
    final String line;
    final LobbyPanel owner;

    UpdatePlayerLineTask(LobbyPanel lobbyPanel, String str) {
        owner = lobbyPanel;
        line = str;
    }

    @Override
    public void run() {
        owner.playerList.updateFromLine(line);
    }
}
