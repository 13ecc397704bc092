/*
 * Dialog for account settings: an auto login box, a username, and a password typed twice. The
 * three credential fields and their labels are enabled only while auto login is selected;
 * setCredentialsEnabled applies that rule, and AutoLoginListener calls it whenever the box changes
 * and also updates messageLabel. Okay and Cancel are handled by PreferencesOkListener and
 * PreferencesCancelListener, built with this dialog so they reach its package-private fields.
 * Callers show the dialog, then read isCancelled, isAutoLogin, getUsername and getPassword.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

//-----------------------------------------------------------------------------
//
//  UserPreferencesDialog
//
//-----------------------------------------------------------------------------

public class UserPreferencesDialog extends BaseSwingDialog{

	private final JButton okButton;
	private final JButton cancelButton;

	private final JLabel usernameLabel;
	private final JLabel passwordLabel;
	private final JLabel confirmLabel;

	final JCheckBox autoLoginBox;
	final JTextField usernameField;
	final JPasswordField passwordField;
	final JPasswordField confirmField;
	final JLabel messageLabel;

	private static final String DEFAULT_MESSAGE = "Enter account preferences.";
	static final String INVALID_USERNAME_MESSAGE = "Invalid username.";
	static final String INVALID_PASSWORD_MESSAGE = "Invalid password.";
	static final String PASSWORD_MISMATCH_MESSAGE = "Password confirm failed.";
	private static final String TITLE = "User Preferences";

	/**
	 * Reset to false on each show; isCancelled reports it.
	 */
	boolean cancelled;
	private static final long serialVersionUID = 1L;

//-----------------------------------------------------------------------------
//
//  UserPreferencesDialog  
//
//-----------------------------------------------------------------------------

	public UserPreferencesDialog(
	Frame parent, boolean modal, boolean autoLogin, 
	boolean isCancelEnabled){
		
		// Null username and password leave all three fields empty.
		this( parent, modal, autoLogin, null, null, isCancelEnabled );
	}						

	/**
	* Creates the dialog
	*/
	public UserPreferencesDialog(
	Frame parent, boolean modal, boolean autoLogin, 
	String username, String password, 
	boolean isCancelEnabled ){

		super( parent, TITLE, modal );

		JPanel p1, p2, p3;

		this.setLayout( new BorderLayout( 5, 10 ) );

		usernameLabel = new JLabel( "Username" );
		passwordLabel = new JLabel( "Password" );
		confirmLabel = new JLabel( "Confirm" );

		usernameField = new JTextField();
		if( null != username ){ usernameField.setText( username ); }

		passwordField = new JPasswordField();
		passwordField.setEchoChar( '*' );
		// The same password fills the confirm field, so a dialog opened with a password starts
		// with both fields matching.
		if( null != password ){ passwordField.setText( password ); }

		confirmField = new JPasswordField();
		confirmField.setEchoChar( '*' );
		if( null != password ){ confirmField.setText( password ); }

		messageLabel = new JLabel( DEFAULT_MESSAGE, JLabel.CENTER );

		autoLoginBox = new JCheckBox( "Auto Login" );

		// Runs before the item listener is attached, so the initial state sets field enablement
		// without posting an Autologin message; later calls that change the state also trigger
		// AutoLoginListener.
		setAutoLogin( autoLogin );
		autoLoginBox.addItemListener( new AutoLoginListener( this ) );
		
		p1 = new JPanel();
		p1.setLayout( new GridLayout( 3, 2, 5, 5 ) );

		p1.add( usernameLabel ); 
		p1.add( usernameField );

		p1.add( passwordLabel ); 
		p1.add( passwordField );

		p1.add( confirmLabel ); 
		p1.add( confirmField );

		p2 = new JPanel();
		p2.setLayout( new BorderLayout( 5, 5 ) );
		p2.add( "North", autoLoginBox );
		p2.add( "Center", p1 );
		p2.add( "South", messageLabel );

		p3 = new JPanel();
		p3.setLayout( new FlowLayout() );

		p3.add( okButton = new JButton( "Okay" ) );
		okButton.addActionListener( new PreferencesOkListener( this ) );

		p3.add( cancelButton = new JButton( "Cancel" ) );
		// With isCancelEnabled false the Cancel button starts disabled; setCancelEnabled can
		// change it later.
		cancelButton.setEnabled( isCancelEnabled );
		cancelButton.addActionListener( new PreferencesCancelListener( this ) );

		this.add( "Center", p2 );
		this.add( "South", p3 );

		this.pack();
	}

	public void setAutoLogin( boolean autoLogin ){

		autoLoginBox.setSelected( autoLogin ); 
		setCredentialsEnabled();
	}

	public void setUsername( String username ){ usernameField.setText( username ); }
	public void setPassword( String passwd ){ 

		// Filling both fields keeps password and confirm equal.
		passwordField.setText( passwd ); 
		confirmField.setText( passwd );
	}
	public boolean isAutoLogin(){ return autoLoginBox.isSelected(); }
	public String getPassword(){ return passwordField.getText(); }
	public String getUsername(){ return usernameField.getText(); }
	public void setCancelEnabled( boolean enabled ){ cancelButton.setEnabled( enabled ); }
	public boolean isCancelled(){ return cancelled; }

	public void setVisible( boolean isVisible ){

		// Showing clears the cancel flag; hiding brings back the default prompt so messages from
		// an earlier show do not linger.
		if( isVisible ){
			cancelled = false;
		}else{
			messageLabel.setText( DEFAULT_MESSAGE );
		}
		super.setVisible( isVisible );
	}

	final void setCredentialsEnabled(){

		// All six components follow the box's current state, so clearing auto login greys out the
		// username as well as both password fields.
		passwordField.setEnabled( autoLoginBox.isSelected() );
		usernameField.setEnabled( autoLoginBox.isSelected() );
		confirmField.setEnabled( autoLoginBox.isSelected() );

		usernameLabel.setEnabled( autoLoginBox.isSelected() );
		passwordLabel.setEnabled( autoLoginBox.isSelected() );
		confirmLabel.setEnabled( autoLoginBox.isSelected() );
	}
		
}
