/*
 * Passes the rank check box state to the game's show-names setting on each change.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RankListener implements ItemListener {
    final MainMenuBar menuBar;

    RankListener(MainMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        menuBar.game.setShowNames(menuBar.rankItem.getState());
    }
}
