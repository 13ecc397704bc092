/*
 * Popup item, added for users at level 1 and up, that passes selectedName and true to
 * client.setUnmuzzled.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlockPlayAction implements ActionListener
{
    final PlayerList owner;

    BlockPlayAction(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        owner.client.setUnmuzzled(this.owner.selectedName, true);
    }
}
