/*
 * Sends the chosen sound pack index to the game when its menu item becomes selected.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SoundPackListener implements ItemListener {
    final int soundIndex;
    final int rawIndex;
    final int packIndex;
    final MainMenuBar menuBar;

    /**
     * packIndex is the menu slot being watched. index is what the game receives: the slot itself
     * for built-in packs, and 256 onward for user packs.
     */
    SoundPackListener(MainMenuBar menuBar, int index, int packIndex) {
        this.menuBar = menuBar;
        this.rawIndex = index;
        this.packIndex = packIndex;
        this.soundIndex = index;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (menuBar.soundPackItems[packIndex].isSelected()) {
            menuBar.game.setSoundPack(soundIndex);
        }
    }
}
