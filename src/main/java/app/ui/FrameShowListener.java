/*
 * Menu action that gives the application frame the menu bar's icon, when it has one, and shows the
 * frame.
 */
package app.ui;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameShowListener implements ActionListener
{
    final AppFrame window;
    final MainMenuBar owner;

    FrameShowListener(MainMenuBar menuBar, AppFrame appFrame)
    {
        owner = menuBar;
        window = appFrame;
    }

    public void actionPerformed(ActionEvent e)
	{
		Image img = owner.getIconImage();

		if (null != img)
		{
			window.setIconImage(img);
		}

		// A frame that is already visible is left untouched.
		if (!window.isVisible())
		{
			window.setVisible(true);
		}
	}
}
