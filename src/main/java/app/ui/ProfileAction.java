/*
 * Popup item action that passes owner's selectedName, set by the latest right-click, to
 * client.openProfile.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileAction implements ActionListener
{
    final PlayerList owner;

    ProfileAction(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        owner.client.openProfile(this.owner.selectedName);
    }
}
