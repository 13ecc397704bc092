/*
 * Forwards the copy-to-clipboard menu action to the game's chat room as a copy request.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyToClipListener implements ActionListener {
    final MainMenuBar menuBar;

    CopyToClipListener(MainMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        menuBar.game.getChatRoom().requestCopy();
    }
}
