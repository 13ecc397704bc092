package app.ui;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button drawn from a stack of four images (normal, rollover, pressed, disabled) with its text
 * over them; without images it is a plain text button.
 */
public class ImageButton extends JButton {

    public ImageButton(Image[] images) {
        this(images, null);
    }

    public ImageButton(Image[] images, String text) {
        super(text);
        if (images != null && images.length > 0) {
            setIcon(new ImageIcon(images[0]));
            if (images.length > 3) {
                setRolloverIcon(new ImageIcon(images[1]));
                setPressedIcon(new ImageIcon(images[2]));
                setDisabledIcon(new ImageIcon(images[3]));
            }
            setHorizontalTextPosition(CENTER);
            setContentAreaFilled(false);
            setBorderPainted(false);
        }
    }
}
