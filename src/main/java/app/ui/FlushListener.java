package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles flushing the player list.
 */
class FlushListener implements ActionListener {
    final LobbyPanel owner;

    FlushListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Plays the click sound, then flushes the player list.
        owner.playClickSound(ev.getSource());
        owner.playerList.flush();
    }
}
