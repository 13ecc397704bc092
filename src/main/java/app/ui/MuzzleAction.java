/*
 * Popup item, added for users at level 1 and up, that calls client.setMuzzled with selectedName
 * and true.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MuzzleAction implements ActionListener
{
    final PlayerList owner;

    MuzzleAction(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        owner.client.setMuzzled(this.owner.selectedName, true);
    }
}
