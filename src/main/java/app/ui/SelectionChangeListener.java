/*
 * Recomputes the lobby panel's button states on every selection event, including intermediate
 * adjusting ones, since the event is never inspected.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Updates button states when the selection changes.
 */
class SelectionChangeListener implements ListSelectionListener {
    final LobbyPanel owner;

    SelectionChangeListener(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void valueChanged(ListSelectionEvent ev) {
        owner.updateButtonStates();
    }
}
