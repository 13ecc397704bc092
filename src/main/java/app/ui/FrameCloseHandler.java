/*
 * Window listener that, on a close request, hides the session frame and then calls notifyHidden so
 * the session fires its event.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseHandler extends WindowAdapter {
	
	final ClientSession owner;

	FrameCloseHandler(ClientSession owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		owner.frame.setVisible(false);
		owner.notifyHidden();
	}
}
