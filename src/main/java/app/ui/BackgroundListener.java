/*
 * Tells the game which background to show when a background menu item becomes selected. Item
 * events fire on deselection too, so only the item that is now selected acts.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BackgroundListener implements ItemListener {
    final int backgroundIndex;
    final int rawIndex;
    final int itemIndex;
    final MainMenuBar menuBar;

    /**
     * itemIndex is one less than the menu slot being watched, because slot 0 is "none". So an
     * itemIndex of -1 watches "none" and sends background -1.
     */
    BackgroundListener(MainMenuBar menuBar, int index, int itemIndex) {
        this.menuBar = menuBar;
        this.rawIndex = index;
        this.itemIndex = itemIndex;
        this.backgroundIndex = index;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (menuBar.backgroundItems[itemIndex + 1].isSelected()) {
            menuBar.game.setBackgroundImage(backgroundIndex);
        }
    }
}
