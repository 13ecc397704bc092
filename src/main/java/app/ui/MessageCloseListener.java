/*
 * Forwards a press of the panel's Close button to its close callback, doing nothing when none is
 * set.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageCloseListener implements ActionListener {
	final OfflineMessagePanel panel;

	MessageCloseListener(OfflineMessagePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent evt) {
		if( null != panel.closeListener ) panel.closeListener.onClosed();
	}
}
