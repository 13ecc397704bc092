package app.ui;

import java.awt.Image;

import javax.swing.JList;
import javax.swing.JPanel;

/**
    Panel that holds two sets of images and a list.
*/
public class ImagePairPanel extends JPanel
{
private static final long serialVersionUID = 1L;

	protected JList list;
	protected ImageButton images;
	protected ImageButton altImages;

	/**
	 * The image array i feeds images and a feeds altImages, each through its own ImageButton.
	 */
	public ImagePairPanel( Image[] i, Image[] a )
	{
		images = new ImageButton(i);
		altImages = new ImageButton(a);
	}
}
