/*
 * Passes the profanity filter check box state to the game whenever it changes, on or off.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProfanityFilterListener implements ItemListener {
    final MainMenuBar menuBar;

    ProfanityFilterListener(MainMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        menuBar.game.setProfanityFilter(menuBar.profanityItem.getState());
    }
}
