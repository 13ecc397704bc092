package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener2 implements ActionListener {
	final ErrorDialog frame;

	DialogCloseListener2(ErrorDialog frame) {
		this.frame = frame;
	}

	/**
	 * Hides the dialog, then disposes it to release its window resources.
	 */
	public void actionPerformed(ActionEvent e) {
		frame.setVisible(false);
		frame.dispose();
	}
}
