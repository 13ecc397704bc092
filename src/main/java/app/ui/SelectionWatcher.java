/*
 * Calls the lobby panel's updateButtonStates for each selection change event it receives, ignoring
 * all details of the event.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Updates button states when the selection changes.
 */
class SelectionWatcher implements ListSelectionListener {
    final LobbyPanel owner;

    SelectionWatcher(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void valueChanged(ListSelectionEvent ev) {
        owner.updateButtonStates();
    }
}
