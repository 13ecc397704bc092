/*
 * Hides and disposes the error dialog when it is closed from its title bar, as its Close button
 * does.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowCloseListener extends WindowAdapter {
	final ErrorDialog frame;

	DialogWindowCloseListener(ErrorDialog frame) {
		super();
		this.frame = frame;
	}

	public void windowClosing(WindowEvent e) {
		this.frame.setVisible(false);
		this.frame.dispose();
	}
}
