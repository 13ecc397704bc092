package app.ui;

import com.metaforge.olg.PlayerRecord;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivateChatAction implements ActionListener
{
    final PlayerList owner;

    PrivateChatAction(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {

        // The record is looked up at click time, and whatever lookup returns is passed on, including
        // null.
        PlayerRecord r = PlayerRecord.lookup(owner.selectedName);
        owner.client.openWindow(r);
    }
}
