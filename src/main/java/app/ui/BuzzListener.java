/*
 * Copies the buzz check box state into the game settings on every change, whether the box was
 * checked or cleared.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BuzzListener implements ItemListener {
    final MainMenuBar menuBar;

    BuzzListener(MainMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        menuBar.game.getSettings().setBuzzEnabled(menuBar.buzzItem.getState());
    }
}
