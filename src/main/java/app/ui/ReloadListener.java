package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the reload button for the game list.
 */
class ReloadListener implements ActionListener {
    final LobbyPanel owner;

    ReloadListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Plays the click sound first, then reloads the game list.
        owner.playClickSound(ev.getSource());
        owner.gameList.reload();
    }
}
