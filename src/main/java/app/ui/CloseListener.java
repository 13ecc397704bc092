package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sorts the player list by country.
 */
class CloseListener implements ActionListener {
    final LobbyPanel owner;

    CloseListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Plays the click sound, then sorts the player list by country.
        owner.playClickSound(ev.getSource());
        owner.playerList.sortByStatus();
    }
}
