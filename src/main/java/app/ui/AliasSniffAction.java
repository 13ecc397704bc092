package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup item for level 2 and up that passes the selected name to sniffAlias.
 */
class AliasSniffAction implements ActionListener
{
    final PlayerList owner;

    AliasSniffAction(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        owner.client.sniffAlias(this.owner.selectedName);
    }
}
