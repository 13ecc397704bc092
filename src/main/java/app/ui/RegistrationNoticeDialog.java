/*
 * Shows a notice with an OK button handled by DismissListener. When both an applet and a home URL
 * are given, it also shows a register button handled by RegisterListener. The shorter constructors
 * chain down to the five-argument one, filling in the default message for the title and the
 * message, and HOME_URL for the home URL. openUrl shows the current url through the applet's
 * context, and setUrl can change it afterwards.
 */
package app.ui;

import com.metaforge.util.Messages;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;

public class RegistrationNoticeDialog extends BaseSwingDialog {

	private static final long serialVersionUID = 1L;

	private static final String HOME_URL = "http://www.poll.example";

	private Applet applet;

	private String url;

	private JButton okButton;

	private ImageButton replacementButton;

	private final MessagePanel messagePanel;

	private JButton registerButton;

	private final JPanel buttonPanel;

	private ActionListener okListener;

	public RegistrationNoticeDialog(Frame parent) {
		this(parent, null);
	}

	public RegistrationNoticeDialog(Frame parent, Applet applet) {
		this(parent, applet, Messages.get("SORRYREGUSERSONLY"));
	}

	public RegistrationNoticeDialog(Frame parent, Applet applet, String title) {
		this(parent, applet, title, Messages.get("SORRYREGUSERSONLY"));
	}

	public RegistrationNoticeDialog(Frame parent, Applet applet, String title, String message) {
		this(parent, applet, title, message, HOME_URL);
	}

	public RegistrationNoticeDialog(Frame parent, Applet applet, String title, String message, String homeUrl) {
		// The dialog is modal only when there is a parent frame.
		super(parent, title, null != parent);
		this.applet = applet;
		url = homeUrl;
		replacementButton = null;
		messagePanel = new MessagePanel(message, 20, 20);
		buttonPanel = new JPanel();
		okButton = new JButton(Messages.get("OKAY"));
		buttonPanel.add(okButton);
		okListener = new DismissListener(this);
		okButton.addActionListener(okListener);
		// Without an applet no page can be shown, so the register button is left out, and a null
		// homeUrl leaves it out as well.
		if (null != this.applet && null != homeUrl) {
			registerButton = new JButton(Messages.get("REGISTERNOW"));
			buttonPanel.add(registerButton);
			registerButton.addActionListener(new RegisterListener(this));
		}
		setLayout(new BorderLayout(5, 5));
		add("Center", messagePanel);
		add("South", buttonPanel);
		pack();
		addWindowListener(new DialogWindowListener(this));
		setResizable(false);
	}

	public void setBackground(Color c) {
		super.setBackground(c);
		messagePanel.setBackground(c);
		buttonPanel.setBackground(c);
	}

	/**
	 * The same OK listener is moved to the new button, so pressing it still runs the dismiss
	 * handling, and validate lays the panel out again after the swap.
	 */
	public void replaceOkButton(ImageButton newButton) {
		replacementButton = newButton;
		buttonPanel.remove(okButton);
		okButton.removeActionListener(okListener);
		okButton = null;
		buttonPanel.add(replacementButton);
		replacementButton.addActionListener(okListener);
		validate();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The url is parsed even when there is no applet, so an invalid url throws either way, but the
	 * page is shown only with an applet.
	 */
	protected void openUrl() throws MalformedURLException {
		URL u = new URL(url);
		if (null != applet) {
			applet.getAppletContext().showDocument(u);
		}
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) requestFocus();
	}

}
