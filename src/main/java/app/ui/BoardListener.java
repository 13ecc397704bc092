/*
 * Passes the board chosen in the board menu to the game. Both the deselected and the newly
 * selected item get an event, but only the selected one acts.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BoardListener implements ItemListener {
    final int boardIndex;
    final int rawIndex;
    final int itemIndex;
    final MainMenuBar menuBar;

    /**
     * itemIndex is the menu slot. index is the value the game receives, which starts at 256 for
     * user boards.
     */
    BoardListener(MainMenuBar menuBar, int index, int itemIndex) {
        this.menuBar = menuBar;
        this.rawIndex = index;
        this.itemIndex = itemIndex;
        this.boardIndex = index;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (menuBar.boardItems[itemIndex].isSelected()) {
            menuBar.game.setBoardImage(boardIndex);
        }
    }
}
