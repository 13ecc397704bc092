package app.ui;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Records in its HoverState whether the mouse is over the component and repaints around it.
 */
public class HoverListener extends MouseAdapter {
    final HoverState state;

    public HoverListener(HoverState state) {
        this.state = state;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        state.setHovered(true);
        repaint(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        state.setHovered(false);
        repaint(e);
    }

    private void repaint(MouseEvent e) {
        final Container parent = e.getComponent().getParent();
        if (parent != null) {
            parent.repaint();
        }
    }
}
