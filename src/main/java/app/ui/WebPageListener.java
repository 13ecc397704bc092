/*
 * Opens the web page linked to the clicked menu item, looking it up by event source in the map
 * that updateWebPages shares with every item.
 */
package app.ui;

import com.metaforge.olg.PageLink;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

class WebPageListener implements ActionListener {
    final Hashtable itemPages;
    final MainMenuBar menuBar;

    WebPageListener(MainMenuBar menuBar, Hashtable itemPages) {
        this.menuBar = menuBar;
        this.itemPages = itemPages;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PageLink pageLink = (PageLink) itemPages.get(e.getSource());
        if (pageLink != null) {
            // The profile link is handled separately: it opens the current user's profile by
            // username rather than the link's own page.
            if (pageLink.getKey().equals("PROFILE_PAGE")) {
                menuBar.game.getBrowserLauncher().showProfile(menuBar.game.getUsername());
            } else {
                menuBar.game.getBrowserLauncher().openPage(pageLink);
            }
        }
    }
}
