package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles Play in the player list.
 */
class PlayListener implements ActionListener {
    final LobbyPanel owner;

    PlayListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Plays the click sound, then starts play in the player list.
        owner.playClickSound(ev.getSource());
        owner.playerList.play();
    }
}
