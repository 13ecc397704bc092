/*
 * Menu action that hands the about request to the game's chat room when the Help menu's about item
 * is chosen.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutListener implements ActionListener {
    final MainMenuBar menuBar;

    AboutListener(MainMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        menuBar.game.getChatRoom().showAbout();
    }
}
