/*
 * Copies the state of the menu bar's legal-moves check item into the game settings whenever that
 * item is toggled.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LegalMovesToggleListener implements ItemListener
{
    final MainMenuBar owner;

    LegalMovesToggleListener(MainMenuBar menuBar)
    {
        owner = menuBar;
    }

	public void itemStateChanged(ItemEvent e)
	{
		owner.game.getSettings().setShowLegalMoves(owner.legalMovesItem.getState());
	}
}
