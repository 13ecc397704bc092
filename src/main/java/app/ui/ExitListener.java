/*
 * A menu action listener that calls disconnect on the game held by its MainMenuBar each time the
 * item fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener
{
    final MainMenuBar owner;

    ExitListener(MainMenuBar menuBar)
    {
        owner = menuBar;
    }

    /**
     * Delegates to the game's disconnect.
     */
    public void actionPerformed(ActionEvent e)
	{
		owner.game.disconnect();
	}
}
