package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {

	final MessageDialog2 dialog;

	DialogWindowListener(MessageDialog2 dialog) {
		super();
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent evt) {
		dialog.setVisible(false);
	}

	public void windowIconified(WindowEvent evt) {
		dialog.setVisible(false);
	}

}
