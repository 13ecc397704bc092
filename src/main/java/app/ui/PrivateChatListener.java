/*
 * Passes the private chat check box state to the game on every change, whether the box was checked
 * or cleared.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PrivateChatListener implements ItemListener {
    final MainMenuBar menuBar;

    PrivateChatListener(MainMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        menuBar.game.setPrivateWindowsEnabled(menuBar.privateChatItem.getState());
    }
}
