/*
 * On a clear action, plays the lobby's secondary click sound, empties the chat area, then drops
 * every selection in the player list, in that order.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the chat area and the player list selection.
 */
class ClearSelectionListener implements ActionListener {
    final LobbyPanel owner;

    ClearSelectionListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        owner.playSecondaryClickSound(ev.getSource());
        owner.chatArea.clear();
        owner.playerList.getSelectionModel().clearSelection();
    }
}
