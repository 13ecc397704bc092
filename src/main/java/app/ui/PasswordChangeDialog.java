/*
 * Abstract AWT dialog that collects the current password and a new one typed twice, validates
 * them, and passes a valid pair to the subclass's changePassword. The Okay button runs validation
 * in actionPerformed against the length bounds, which the setters keep consistent. Cancel and the
 * window close button both hide the dialog and re-enable its buttons. Errors are shown on the
 * applet status line and clear the new and confirm fields, leaving the current password in place.
 */
package app.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public abstract class PasswordChangeDialog extends BaseDialog implements ActionListener, WindowListener {
	
	private static final long serialVersionUID = 1L;
	private static final String currentPasswordLabel = "Current Password";
    private static final String newPasswordLabel = "New Password";
    private static final String confirmPasswordLabel = "Confirm Password";
    private static final String okayText = "Okay";
    private static final String cancelText = "Cancel";
    private static final char echoChar = '*';
    private static final String emptyString = "";
    private final TextField newPasswordField;
    private final TextField confirmPasswordField;
    private final TextField currentPasswordField;
    private final Panel fieldsPanel;
    private final Panel buttonPanel;
    private final Button okayButton;
    private final Button cancelButton;
    private final Applet applet;
    private static final int DEFAULT_MIN_LENGTH = 6;
    private static final int DEFAULT_MAX_LENGTH = 14;
    /**
     * Inclusive bounds on the new password length. They start at 6 and 14, and the setters keep 0
     * < minLength <= maxLength.
     */
    private byte minLength;
    private byte maxLength;

    protected PasswordChangeDialog(String s, Applet applet) {
    	super(s);

    	minLength = (byte) DEFAULT_MIN_LENGTH;
    	maxLength = (byte) DEFAULT_MAX_LENGTH;
    	
        this.applet = applet;
        fieldsPanel = new Panel();
        fieldsPanel.setLayout(new GridLayout(3, 2, 5, 5));
        fieldsPanel.add(new Label(currentPasswordLabel));
        fieldsPanel.add(currentPasswordField = new TextField(20));
        fieldsPanel.add(new Label(newPasswordLabel));
        fieldsPanel.add(newPasswordField = new TextField(20));
        fieldsPanel.add(new Label(confirmPasswordLabel));
        fieldsPanel.add(confirmPasswordField = new TextField(20));
        currentPasswordField.setEchoChar(echoChar);
        newPasswordField.setEchoChar(echoChar);
        confirmPasswordField.setEchoChar(echoChar);
        buttonPanel = new Panel();
        buttonPanel.add(okayButton = new Button(okayText));
        buttonPanel.add(cancelButton = new Button(cancelText));
        setLayout(new BorderLayout(5, 5));
        add("Center", fieldsPanel);
        add("South", buttonPanel);
        okayButton.addActionListener(this);
        cancelButton.addActionListener(this);
        addWindowListener(this);
        pack();
    }

    /**
     * Values outside 1..maxLength are ignored, so raising both bounds needs setMaxLength first.
     * With bounds 6..14, setMinLength(20) is ignored, while setMaxLength(30) followed by
     * setMinLength(20) gives 20..30. Being a byte, a bound cannot exceed 127.
     */
    public void setMinLength(byte length) {
    	if (length > 0 && length <= maxLength) {
    		minLength = length;
    	}
    }
    
    /**
     * Values that are not positive or are below minLength are ignored.
     */
    public void setMaxLength(byte length) {
    	if (length > 0 && length >= minLength) {
    		maxLength = length;
    	}
    }
    
    /**
     * The buttons are re-enabled when the dialog hides, so it works again the next time it is
     * shown.
     */
    private void hideDialog() {
        setVisible(false);
        cancelButton.setEnabled(true);
        okayButton.setEnabled(true);
    }
    
	@Override
	public void windowOpened(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		hideDialog();
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}
	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}
	
    @Override
	public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okayButton) {
            // Okay stays disabled while the input is checked and is re-enabled at the end,
            // whatever the outcome.
            okayButton.setEnabled(false);
            cancelButton.setEnabled(true);
            String newpass = newPasswordField.getText();
            String confpass = confirmPasswordField.getText();
            String oldpass = currentPasswordField.getText();
            // First check: all three fields are filled, new equals confirm, and new differs from
            // the current password. For example, new "secret1" with confirm "secret2" fails here.
            if (newpass.length() == 0 || confpass.length() == 0 || oldpass.length() == 0
                    || !newpass.equals(confpass) || newpass.equals(oldpass)) {
                newPasswordField.setText(emptyString);
                confirmPasswordField.setText(emptyString);
                newPasswordField.requestFocus();
                applet.showStatus("Form input error.");
            }
            else if (newpass.length() < minLength || newpass.length() > maxLength) {
                newPasswordField.setText(emptyString);
                confirmPasswordField.setText(emptyString);
                newPasswordField.requestFocus();
                applet.showStatus("Password must be between " + minLength + " and " + maxLength + " characters.");
            }
            else if (newpass.indexOf(' ') >= 0) {
                applet.showStatus("Password cannot have spaces.");
                newPasswordField.setText(emptyString);
                confirmPasswordField.setText(emptyString);
                newPasswordField.requestFocus();
            } else {
                // Reached only when every check passes. The fields are not cleared here;
                // clearFields does that when it is called.
                changePassword(oldpass, newpass);
            }
            okayButton.setEnabled(true);
        } else if (e.getSource() == cancelButton) {
            hideDialog();
        }
	}

    /**
     * Also resets the current password field and both buttons.
     */
    public void clearFields() {
        newPasswordField.setText(emptyString);
        confirmPasswordField.setText(emptyString);
        currentPasswordField.setText(emptyString);
        cancelButton.setEnabled(true);
        okayButton.setEnabled(true);
    }
    
    protected abstract void changePassword(String oldpass, String newpass);
}
