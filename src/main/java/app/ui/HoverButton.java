/*
 * Wraps a given button in a BorderLayout panel with a centred caption label below it. A HoverState
 * shared with a HoverListener decides whether paintChildren adds an outline.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * An image button with its caption under it, outlined while the mouse is over it.
 */
public class HoverButton extends JPanel {
    private final JButton button;
    private final HoverState state;
    private final JLabel caption;

    public HoverButton(JButton button, HoverState state) {
        super(new BorderLayout());
        this.button = button;
        this.state = state;
        caption = new JLabel("", SwingConstants.CENTER);
        add(button, BorderLayout.CENTER);
        add(caption, BorderLayout.SOUTH);
    }

    public JButton getButton() {
        return button;
    }

    public void setCaption(String text) {
        caption.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling the panel alone does not reach its children, so the button and caption are set
        // to match it.
        super.setEnabled(enabled);
        button.setEnabled(enabled);
        caption.setEnabled(enabled);
    }

    @Override
    protected void paintChildren(Graphics g) {
        // Drawing after the children keeps the outline on top of the button; the minus one keeps
        // the right and bottom edges inside the panel.
        super.paintChildren(g);
        if (state.isHovered()) {
            g.setColor(getForeground());
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }
}
