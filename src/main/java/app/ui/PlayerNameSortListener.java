package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sorts the player list by name.
 */
class PlayerNameSortListener implements ActionListener {
    final LobbyPanel owner;

    PlayerNameSortListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Plays the click sound, then sorts the player list by name.
        owner.playClickSound(ev.getSource());
        owner.playerList.sortByName();
    }
}
