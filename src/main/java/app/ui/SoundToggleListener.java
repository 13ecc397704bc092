/*
 * Copies the state of the menu bar's sound check item into the game settings whenever it is
 * toggled.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SoundToggleListener implements ItemListener
{
    final MainMenuBar owner;

    SoundToggleListener(MainMenuBar menuBar)
    {
        owner = menuBar;
    }

	public void itemStateChanged(ItemEvent e)
	{
		owner.game.getSettings().setSoundEnabled(owner.soundItem.getState());
	}
}
