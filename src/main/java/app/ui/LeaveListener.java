package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeaveListener implements ActionListener
{
    final MainMenuBar owner;

    LeaveListener(MainMenuBar menuBar)
    {
        owner = menuBar;
    }

    /**
     * Disconnecting triggers a full refresh of the game.
     */
    public void actionPerformed(ActionEvent e)
	{
		owner.game.leave();
	}
}
