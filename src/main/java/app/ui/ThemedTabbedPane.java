package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose closable tabs carry a maximize icon and a close icon. A click on the close
 * icon goes to the ClickHandlers, a click on the maximize icon selects the tab and goes to the
 * TabClickListeners, which may pop the tab out into its own window.
 */
public class ThemedTabbedPane extends JTabbedPane implements MouseListener, WindowListener {
    private final List<ClickHandler> clickHandlers = new ArrayList<ClickHandler>();
    private final List<TabClickListener> tabClickListeners = new ArrayList<TabClickListener>();
    private ImageIcon closeIcon;
    private ImageIcon maximizeIcon;
    /** The tab whose close icon was clicked last, -1 before any. */
    private int gameTabIndex = -1;

    /**
     * With scrollTabs the tabs stay in one scrolling row instead of wrapping.
     */
    public ThemedTabbedPane(boolean scrollTabs) {
        setTabLayoutPolicy(scrollTabs ? SCROLL_TAB_LAYOUT : WRAP_TAB_LAYOUT);
    }

    public void setCloseIcon(ImageIcon closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setMaximizeIcon(ImageIcon maximizeIcon) {
        this.maximizeIcon = maximizeIcon;
    }

    public void addListener(ClickHandler handler) {
        clickHandlers.add(handler);
    }

    public void addListener(TabClickListener listener) {
        tabClickListeners.add(listener);
    }

    /**
     * Adds a closable tab.
     */
    @Override
    public void addTab(String title, Component component) {
        addTab(title, component, true);
    }

    public void addTab(String title, Component component, boolean closable) {
        super.addTab(title, component);
        if (closable) {
            final JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
            tab.setOpaque(false);
            tab.add(new JLabel(title));
            tab.add(createIconLabel(maximizeIcon));
            tab.add(createIconLabel(closeIcon));
            setTabComponentAt(indexOfComponent(component), tab);
        }
    }

    private JLabel createIconLabel(ImageIcon icon) {
        final JLabel label = new JLabel(icon);
        label.addMouseListener(this);
        return label;
    }

    /**
     * The index of the tab whose close icon was clicked last.
     */
    public int getGameTabIndex() {
        return gameTabIndex;
    }

    /**
     * Moves the selected tab's content into a window of its own, which gives it back as a tab when
     * the user closes it.
     */
    public JFrame popOutSelectedTab() {
        final int index = getSelectedIndex();
        final Component component = getComponentAt(index);
        final JFrame frame = new JFrame(getTitleAt(index));
        frame.getContentPane().setPreferredSize(component.getSize());
        removeTabAt(index);
        frame.getContentPane().add(component);
        frame.addWindowListener(this);
        frame.pack();
        frame.setVisible(true);
        return frame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        final Component label = e.getComponent();
        final Container tab = label.getParent();
        final int index = indexOfTabComponent(tab);
        // The close icon is the last one on the tab.
        if (label == tab.getComponent(tab.getComponentCount() - 1)) {
            gameTabIndex = index;
            for (ClickHandler handler : clickHandlers) {
                handler.onForfeitClick(e);
            }
        } else {
            setSelectedIndex(index);
            for (TabClickListener listener : tabClickListeners) {
                listener.onTabClicked(e);
            }
        }
    }

    @Override
    public void windowClosing(WindowEvent e) {
        final JFrame frame = (JFrame) e.getWindow();
        final Component component = frame.getContentPane().getComponent(0);
        frame.dispose();
        addTab(frame.getTitle(), component);
        setSelectedComponent(component);
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }
}
