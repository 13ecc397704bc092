package app.ui;

/**
 * Updates a game entry in the game list.
 */
class UpdateGameTask implements Runnable {
    final LobbyPanel owner;
    final GameEntry entry;

    UpdateGameTask(LobbyPanel lobbyPanel, GameEntry entry) {
        owner = lobbyPanel;
        this.entry = entry;
    }

    @Override
    public void run() {
        owner.gameList.updateGame(entry);
    }
}
