/*
 * Builds and at once shows a small error window. Its text depends on whether the server is down or
 * the connection failed. Both the Close button and the window's close control hide and dispose it
 * through separate listeners.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ErrorDialog extends JFrame {
	private static final long serialVersionUID = 1L;

	private final JButton closeButton;

	private final boolean serverDown;

	private static final String MSG_SERVER_DOWN = "Sorry: Game server is down for maintenance.";
	private static final String MSG_CONNECT_FAILED = "Could not connect to specified game server.";
	private static final String LABEL_CLOSE = "Close";

	public ErrorDialog(boolean serverDown) {
		super("Network Error");

		this.serverDown = serverDown;
		JLabel textLabel = new JLabel(this.serverDown 
				? MSG_SERVER_DOWN
						: MSG_CONNECT_FAILED);

		JPanel buttonPanel = new JPanel();
		closeButton = new JButton(LABEL_CLOSE);
		closeButton.addActionListener(new ErrorDialogCloseButtonListener(this));
		buttonPanel.add(closeButton);

		add(BorderLayout.CENTER, textLabel);
		add(BorderLayout.SOUTH, buttonPanel);

		pack();

		// Only the connection-failure dialog is centred; the server-down one keeps the default
		// location. Centring uses the packed size: a 300x100 window on a 1920x1080 screen goes to
		// (810, 490).
		if( ! this.serverDown ) {
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation(
				(d.width - getSize().width)/2,
				(d.height - getSize().height)/2
			);
		}

		addWindowListener(new DialogWindowCloseListener(this));
		setVisible(true);
	}
}
