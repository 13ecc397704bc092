package app.ui;

/**
 * Passes a game entry to the game list.
 */
class ShowDialogTask implements Runnable {
    final LobbyPanel owner;
    final GameEntry entry;

    ShowDialogTask(LobbyPanel lobbyPanel, GameEntry entry) {
        owner = lobbyPanel;
        this.entry = entry;
    }

    @Override
    public void run() {
        owner.gameList.showEntry(entry);
    }
}
