/*
 * Sets one game's status byte in the game list from a two-element array holding a String key and a
 * Byte, then refreshes the panel's button states.
 */
package app.ui;

/**
 * Updates a game's status in the list.
 */
class ShowStatusTask implements Runnable {
    final LobbyPanel owner;
    final Object[] values;

    ShowStatusTask(LobbyPanel lobbyPanel, Object[] objArr) {
        owner = lobbyPanel;
        values = objArr;
    }

    @Override
    public void run() {
        owner.gameList.setStatus((String) values[0], ((Byte) values[1]).byteValue());
        owner.updateButtonStates();
    }
}
