package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sorts the game list by name.
 */
class GameNameSortListener implements ActionListener {
    final LobbyPanel owner;

    GameNameSortListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Plays the click sound first, then sorts the game list by name.
        owner.playClickSound(ev.getSource());
        owner.gameList.sortByName();
    }
}
