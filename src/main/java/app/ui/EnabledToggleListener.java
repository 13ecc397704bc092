package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EnabledToggleListener implements ItemListener
{
    final MainMenuBar owner;

    EnabledToggleListener(MainMenuBar menuBar)
    {
        owner = menuBar;
    }

	/**
	 * Reads the menu item's state, not the event, so the setting always mirrors the checkbox.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		owner.game.getSettings().setShowTips(owner.legalMovesItem.getState());
	}
}
