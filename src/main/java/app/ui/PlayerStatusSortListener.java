package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sorts the player list by country.
 */
class PlayerStatusSortListener implements ActionListener {
    final LobbyPanel owner;

    PlayerStatusSortListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Plays the click sound, then sorts the player list by country.
        owner.playClickSound(ev.getSource());
        owner.playerList.sortByStatus();
    }
}
