package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener
{
    final MainMenuBar owner;

    ResetListener(MainMenuBar menuBar)
    {
        owner = menuBar;
    }

    /**
     * Despite the class name, this only asks the chat room to open its URL.
     */
    public void actionPerformed(ActionEvent e)		
	{
		owner.game.getChatRoom().openUrl();
	}
}
