/*
 * Gives a name or avatar label link-like feedback: blue on hover, red while pressed and black
 * otherwise. On release it opens the stored URL through the chat window's link handler.
 */
package app.ui;

import com.metaforge.olg.PageLink;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;

import javax.swing.JLabel;

/**
 * Opens the user's linked page when the label is clicked.
 */
class UserLinkMouseAdapter extends MouseAdapter {
    final PrivateChatWindow owner;
    final JLabel label;
    final String url;

    UserLinkMouseAdapter(PrivateChatWindow privateChatWindow, JLabel jLabel, String str) {
        owner = privateChatWindow;
        label = jLabel;
        url = str;
    }

    @Override
    public void mouseEntered(MouseEvent ev) {
        label.setForeground(Color.blue);
    }

    @Override
    public void mouseExited(MouseEvent ev) {
        label.setForeground(Color.black);
    }

    @Override
    public void mousePressed(MouseEvent ev) {
        label.setForeground(Color.red);
    }

    @Override
    public void mouseReleased(MouseEvent ev) {
        try {
            // The URL is parsed on every release, even when no link handler exists; a malformed
            // URL is printed and ignored.
            PageLink pageLink = new PageLink(url);
            if (owner.linkHandler != null)
                owner.linkHandler.openPage(pageLink);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Resets to black after a release even if the pointer is still over the label, until the
        // next enter event.
        label.setForeground(Color.black);
    }
}
