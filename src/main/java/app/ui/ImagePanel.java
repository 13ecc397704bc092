package app.ui;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A panel kept between a minimum and a maximum size.
 */
public class ImagePanel extends JPanel {

    public ImagePanel(int minWidth, int minHeight, int maxWidth, int maxHeight) {
        setMinimumSize(new Dimension(minWidth, minHeight));
        setMaximumSize(new Dimension(maxWidth, maxHeight));
        setPreferredSize(new Dimension(minWidth, minHeight));
    }
}
