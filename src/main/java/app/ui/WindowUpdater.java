/*
 * Runnable that gives one chat line to a private chat window and, when the session allows windows,
 * shows the window if it is hidden; ClientSession runs it on the Swing event thread.
 */
package app.ui;

import com.metaforge.olg.ChatLine;

class WindowUpdater implements Runnable {

	final PrivateChatWindow window;
	final ChatLine event;
	final ClientSession owner;

	WindowUpdater(ClientSession owner, PrivateChatWindow w,
			ChatLine chatLine) {
		this.owner = owner;
		this.window = w;
		this.event = chatLine;
	}

	@Override
	public void run() {
		window.receiveMessage(event);

		if (owner.windowsEnabled && !window.isVisible()) {
			window.setVisible(true);
		}
	}
}
