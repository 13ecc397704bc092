/*
 * Drives ThemedTabbedPane by dispatching mouse and window events straight to its components.
 * createPane builds the shared fixture: a first tab added with a false flag, a game tab, and blank
 * 12-by-12 icons so the game tab's header has icon children to click. One test checks which clicks
 * reach the close and maximize listeners; the other pops the game tab into a window and closes
 * that window to take it back.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.Test;

public class ThemedTabbedPaneTest {

    private static void click(Component c, int x, int y) {
        // dispatchEvent delivers the click synchronously, so the listeners have run before the
        // next assertion.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }

    private static Component icon(ThemedTabbedPane pane, int tab, int which) {
        // Returns child number which of a tab's header; the assertions show child 1 acting as
        // maximize and child 2 as close.
        return ((Container) pane.getTabComponentAt(tab)).getComponent(which);
    }

    private static ThemedTabbedPane createPane(JPanel main, JPanel game) {
        final ThemedTabbedPane pane = new ThemedTabbedPane(false);
        pane.setCloseIcon(new ImageIcon(new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB)));
        pane.setMaximizeIcon(new ImageIcon(new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB)));
        pane.addTab("MAIN", main, false);
        pane.addTab("bob / carol", game);
        return pane;
    }

    @Test
    public void sendsACloseIconClickToItsClickHandlerButNotForTheUnclosableFirstTab() {
        final ThemedTabbedPane pane = createPane(new JPanel(), new JPanel());
        final List<MouseEvent> closes = new ArrayList<MouseEvent>();
        final List<MouseEvent> maximizes = new ArrayList<MouseEvent>();
        // The casts choose the addListener overload, keeping close clicks and maximize clicks in
        // separate lists.
        pane.addListener((ClickHandler) closes::add);
        pane.addListener((TabClickListener) maximizes::add);
        final JFrame frame = new JFrame();
        frame.add(pane);
        frame.pack();
        try {
            // The first tab gets no header component, so a click on its centre goes to the pane
            // itself and must reach no listener.
            assertNull(pane.getTabComponentAt(0));
            final Rectangle first = pane.getBoundsAt(0);
            click(pane, first.x + first.width / 2, first.y + first.height / 2);
            assertEquals(0, closes.size());
            assertEquals(-1, pane.getGameTabIndex());

            click(icon(pane, 1, 2), 1, 1);
            assertEquals(1, closes.size());
            assertEquals(0, maximizes.size());
            assertEquals(1, pane.getGameTabIndex());

            click(icon(pane, 1, 1), 1, 1);
            assertEquals(1, closes.size());
            assertEquals(1, maximizes.size());
            assertEquals(1, pane.getSelectedIndex());
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void popsTheSelectedTabOutAndTakesItBackWhenTheWindowIsClosed() {
        final JPanel game = new JPanel();
        final ThemedTabbedPane pane = createPane(new JPanel(), game);
        pane.setSelectedIndex(1);
        final JFrame popup = pane.popOutSelectedTab();
        try {
            assertEquals(1, pane.getTabCount());
            assertEquals(popup.getContentPane(), game.getParent());
            // Runs the popup's window listeners as if the user had closed it.
            popup.dispatchEvent(new WindowEvent(popup, WindowEvent.WINDOW_CLOSING));
            assertEquals(2, pane.getTabCount());
            assertEquals(game, pane.getSelectedComponent());
            assertEquals("bob / carol", pane.getTitleAt(1));
        } finally {
            popup.dispose();
        }
    }
}
