/*
 * Runnable that adds one player record to the lobby's player list and then sets the shown player
 * count from that list's new total.
 */
package app.ui;

import com.metaforge.olg.PlayerRecord;

/**
 * Adds an arriving player to the player list.
 */
class AddPlayerTask implements Runnable {
    final LobbyPanel owner;
    final PlayerRecord record;

    AddPlayerTask(LobbyPanel lobbyPanel, PlayerRecord playerRecord) {
        owner = lobbyPanel;
        record = playerRecord;
    }

    @Override
    public void run() {
        owner.playerList.addPlayer(record);
        owner.setPlayerCount(owner.playerList.getPlayerCount());
    }
}
