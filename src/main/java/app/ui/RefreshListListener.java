package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles Refresh in the player list.
 */
class RefreshListListener implements ActionListener {
    final LobbyPanel owner;

    RefreshListListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // The click sound plays before the player list refreshes.
        owner.playClickSound(ev.getSource());
        owner.playerList.refresh();
    }
}
