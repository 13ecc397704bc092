package app.ui;

/**
 * Adds a new game to the game list.
 */
class AddGameTask implements Runnable {
    final LobbyPanel owner;
    final GameEntry entry;

    AddGameTask(LobbyPanel lobbyPanel, GameEntry gameEntry) {
        owner = lobbyPanel;
        entry = gameEntry;
    }

    @Override
    public void run() {
        owner.gameList.addGame(entry);
        owner.setGameCount(owner.gameList.getCount());
    }
}
