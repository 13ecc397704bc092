package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OfflineMessageListener implements ActionListener
{
    final MainMenuBar owner;

    OfflineMessageListener(MainMenuBar menuBar)
    {
        owner = menuBar;
    }

    /**
     * Asks the chat room to open its URL, the offline messages page.
     */
    public void actionPerformed(ActionEvent e)		
	{
		owner.game.getChatRoom().openUrl();
	}
}
