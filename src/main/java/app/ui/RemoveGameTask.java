package app.ui;

/**
 * Removes a finished game from the game list.
 */
class RemoveGameTask implements Runnable {
    final LobbyPanel owner;
    final String name;

    RemoveGameTask(LobbyPanel lobbyPanel, String str) {
        owner = lobbyPanel;
        name = str;
    }

    @Override
    public void run() {
        owner.gameList.removeGame(name);
        owner.setGameCount(owner.gameList.getCount());
    }
}
