/*
 * PlayerList registers this as its list-selection listener. valueChanged does nothing, so
 * selection changes trigger no action.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PlayerSelectionListener implements ListSelectionListener
{
    final PlayerList owner;

    PlayerSelectionListener(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent arg0)
    {

    }
}
