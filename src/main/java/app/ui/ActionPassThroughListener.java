/*
 * Plays the lobby panel's click sound for the pressed control, then runs the game list's action
 * handler, passing it null instead of the received event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the game list.
 */
class ActionPassThroughListener implements ActionListener {
    final LobbyPanel owner;

    ActionPassThroughListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        owner.playClickSound(ev.getSource());
        owner.gameList.actionPerformed(null);
    }
}
