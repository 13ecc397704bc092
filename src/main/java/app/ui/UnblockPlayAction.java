/*
 * Popup item, added for users at level 1 and up, that passes selectedName and false to
 * client.setUnmuzzled.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnblockPlayAction implements ActionListener
{
    final PlayerList owner;

    UnblockPlayAction(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        owner.client.setUnmuzzled(this.owner.selectedName, false);
    }
}
