package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sorts the player list by the chosen stat, or by rank while none is chosen.
 */
class PlayerStatSortListener implements ActionListener {
    final LobbyPanel owner;

    PlayerStatSortListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // The click sound plays before the player list is sorted by rank.
        owner.playClickSound(ev.getSource());
        owner.playerList.sortByStat();
    }
}
