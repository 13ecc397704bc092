package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Refresh button for the game list.
 */
class ActionRefreshListener implements ActionListener {
    final LobbyPanel owner;

    ActionRefreshListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // The click sound plays before the game list refreshes.
        owner.playClickSound(ev.getSource());
        owner.gameList.refresh();
    }
}
