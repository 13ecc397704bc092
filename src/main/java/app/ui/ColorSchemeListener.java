/*
 * Disables the newly selected color scheme item so it cannot be picked again, re-enables the item
 * being deselected, and sends the selected index to the game.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

class ColorSchemeListener implements ItemListener {
    final int index;
    final int rawIndex;
    final MainMenuBar menuBar;

    ColorSchemeListener(MainMenuBar menuBar, int index) {
        this.menuBar = menuBar;
        this.rawIndex = index;
        this.index = index;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        JCheckBoxMenuItem item = menuBar.colorSchemeItems[index];
        // Runs for both items of the group that change, so each one sets its own enabled flag from
        // its new state.
        item.setEnabled(!item.getState());
        if (item.getState()) {
            menuBar.game.setColorScheme(index);
        }
    }
}
