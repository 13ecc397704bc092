/*
 * Popup item action that passes the right-clicked name, owner.selectedName, to
 * client.openPrivateChat.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuzzAction implements ActionListener
{
    final PlayerList owner;

    BuzzAction(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        owner.client.openPrivateChat(owner.selectedName);
    }
}
