package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sorts the game list by state.
 */
class GameStatusSortListener implements ActionListener {
    final LobbyPanel owner;

    GameStatusSortListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // The click sound plays before the game list is sorted by state.
        owner.playClickSound(ev.getSource());
        owner.gameList.sortByStatus();
    }
}
