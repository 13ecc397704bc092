package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener
{
    final MainMenuBar owner;

    RefreshListener(MainMenuBar menuBar)
    {
        owner = menuBar;
    }

    /**
     * Delegates to the game's refresh.
     */
    public void actionPerformed(ActionEvent e)
	{
		owner.game.refresh();
	}
}
