package app.ui;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the popup menu on a right or middle click on the sort button.
 */
class PopupMenuMouseAdapter extends MouseAdapter {
    final LobbyPanel owner;

    PopupMenuMouseAdapter(LobbyPanel lobbyPanel) {
        owner = lobbyPanel;
    }

    @Override
    public void mouseClicked(MouseEvent ev) {
        int mods = ev.getModifiers();
        // Left clicks never open the menu. A disabled sort button ignores middle and right clicks
        // too.
        if (owner.sortByRankButton.isEnabled() && ((mods & InputEvent.BUTTON2_MASK) > 0 || (mods & InputEvent.BUTTON3_MASK) > 0)) {
            owner.playClickSound(ev.getSource());
            // Opens the menu at the sort button's top-left corner.
            owner.statFilterMenu.show(owner.sortByRankButton, 0, 0);
        }
    }
}
