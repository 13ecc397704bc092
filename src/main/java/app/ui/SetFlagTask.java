package app.ui;

/**
 * Sets a player's flag in the player list.
 */
class SetFlagTask implements Runnable {
    final LobbyPanel owner;
    final Object[] values;

    SetFlagTask(LobbyPanel lobbyPanel, Object[] objArr) {
        owner = lobbyPanel;
        values = objArr;
    }

    @Override
    public void run() {
        // values must be {String, Boolean}.
        owner.playerList.setHighlight((String) values[0], ((Boolean) values[1]).booleanValue());
    }
}
