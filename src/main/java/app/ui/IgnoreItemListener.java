/*
 * Listens on the popup's ignore checkbox and reads its state after each change. It then calls
 * addIgnored with selectedName when checked and removeIgnored when unchecked.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IgnoreItemListener implements ItemListener
{
    final PlayerList owner;

    IgnoreItemListener(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        if (owner.ignoreItem.getState())
        {
            owner.client.addIgnored(owner.selectedName);
        }
        else
        {
            owner.client.removeIgnored(owner.selectedName);
        }
    }
}
