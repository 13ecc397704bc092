package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles Close in the player list.
 */
class CloseListener implements ActionListener {
    final LobbyPanel owner;

    CloseListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Plays the click sound, then closes the player list.
        owner.playClickSound(ev.getSource());
        owner.playerList.close();
    }
}
