/*
 * Stores the chosen scaling mode in the game settings when its item becomes selected.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScalingListener implements ItemListener {
    final ScalingMode scaling;
    final int index;
    final MainMenuBar menuBar;

    ScalingListener(MainMenuBar menuBar, int index) {
        this.menuBar = menuBar;
        this.index = index;
        // index must be a valid ScalingMode ordinal. The mode is resolved once here, so menu slot
        // i maps to ScalingMode.values()[i].
        this.scaling = ScalingMode.values()[index];
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (menuBar.scalingItems[index].isSelected()) {
            menuBar.game.getSettings().setGraphicsQuality(scaling);
        }
    }
}
