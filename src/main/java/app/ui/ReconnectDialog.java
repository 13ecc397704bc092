/*
 * Shows a modal countdown while run repeatedly tries to connect the NetworkClient, then calls
 * finish with the result. Each of up to RETRY_COUNT attempts first runs the inherited TimerDialog
 * run, and the loop stops early on success or once running is false. The Cancel button calls
 * finish(false). onAccept hides the dialog and returns the game to the chat room on the event
 * thread; onCancel puts the game into the QUITTING state.
 */
package app.ui;

import com.metaforge.util.Messages;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ReconnectDialog extends TimerDialog implements ActionListener,
		Runnable {

	private static final long serialVersionUID2 = 1L;

	private final NetworkClient iClient;

	private final BaseGameApplet iGame;

	private final JButton iCancelButton;

	private static final int TIMEOUT_SECONDS = 15;

	// number of reconnect attempts
	private static final int RETRY_COUNT = 30;

	ReconnectDialog(Frame parent, NetworkClient client, BaseGameApplet game) {
		super(parent, Messages.get("RECONNECTING"), true);
		iClient = client;
		iGame = game;
		setSeconds(TIMEOUT_SECONDS);
		setAutoClose(false);
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(iCancelButton = new JButton(Messages.get("CANCEL")));

		add("South", panel);
		iCancelButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == iCancelButton) {
			finish(false);
		}
	}

	public void run() {
		boolean connected = false;

		// The loop ends after RETRY_COUNT attempts, on the first connect that does not throw, or
		// when running turns false.
		for (int i = 0; i < RETRY_COUNT && !connected && running; i++) {
			super.run();
			try {
				// running is checked again after super.run so no connect starts once it is false.
				// A null client never connects, so every attempt then counts as a failure.
				if (null != iClient && running) {
					iClient.connect();
					connected = true;
				}
			}
			catch (IOException e) {
				connected = false;
			}
		}
		// Only a connect that did not throw leads to finish(true); running out of attempts or
		// stopping leads to finish(false).
		finish(connected);
	}

	@Override
	public void onAccept() {
		if (null != iGame) {
			setVisible(false);
			// The login dialog is made and shown on the event thread, not on the timer thread.
			SwingUtilities.invokeLater(iGame::returnToChatRoom);
		}
	}

	@Override
	public void onCancel() {
		if (null != iGame) {
			iGame.setMode(ClientState.QUITTING);
		}
	}

}
