/*
 * Popup item action that passes owner's selectedName, set by the latest right-click, to
 * client.openHomepage.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HomepageAction implements ActionListener
{
    final PlayerList owner;
    
    HomepageAction(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        owner.client.openHomepage(this.owner.selectedName);
    }
}
