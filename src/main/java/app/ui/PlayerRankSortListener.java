package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sorts the player list by login time.
 */
class PlayerRankSortListener implements ActionListener {
    final LobbyPanel owner;

    PlayerRankSortListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Plays the click sound, then sorts the player list by login time.
        owner.playClickSound(ev.getSource());
        owner.playerList.sortByRank();
    }
}
