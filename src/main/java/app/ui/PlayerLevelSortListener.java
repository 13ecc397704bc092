package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sorts the player list by role.
 */
class PlayerLevelSortListener implements ActionListener {
    final LobbyPanel owner;

    PlayerLevelSortListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // The click sound plays before the player list is sorted by role.
        owner.playClickSound(ev.getSource());
        owner.playerList.sortByLevel();
    }
}
