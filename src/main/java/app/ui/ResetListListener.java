package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles Reset in the player list.
 */
class ResetListListener implements ActionListener {
    final LobbyPanel owner;

    ResetListListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // The click sound plays before the player list is reset.
        owner.playClickSound(ev.getSource());
        owner.playerList.reset();
    }
}
