/*
 * Collects a username with either a password (existing player) or a confirmed e-mail address (new
 * player), checks them on submit, and passes the result to a LoginHandler. Two CardLayout panels
 * swap the password row for the e-mail rows when the new-player link toggles the mode, and the
 * small listener and task classes in this package reach into the package-private fields to do it.
 * A request that passes every check sets submitted and disables Submit until enableSubmit is
 * called, so a caller must re-enable it after a failed login. Methods that may run off the event
 * thread post their field updates with SwingUtilities.invokeLater.
 */
package app.ui;

import com.metaforge.util.Messages;
import com.metaforge.util.Platform;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class LoginDialog extends BaseSwingDialog
  implements ActionListener
{
  private static final long serialVersionUID = 1L;
  /**
   * Password bounds apply only to existing players; a new player's credential is the e-mail
   * address, which is held to MAX_EMAIL_LENGTH instead.
   */
  static final int MIN_PASSWORD_LENGTH = 6;
  static final int MAX_PASSWORD_LENGTH = 14;
  /**
   * Username bounds are inclusive: "ab" is accepted, a one-letter name and any name of 17 or more
   * characters are rejected.
   */
  private static final int MIN_USERNAME_LENGTH = 2;
  private static final int MAX_USERNAME_LENGTH = 16;
  static final int MAX_EMAIL_LENGTH = 255;
  static final Pattern EMAIL_PATTERN = Pattern.compile("^[^@\\s\\p{Cntrl}]+@[^@\\s\\p{Cntrl}]+\\.[^@\\s\\p{Cntrl}]+$");
  /**
   * True once a request has gone to the listener; while set, further submits only show the
   * already-submitted message. Cleared by enableSubmit.
   */
  boolean submitted = false;
  /**
   * Flipped by NewPlayerToggleListener; it selects which checks run and whether the e-mail address
   * replaces the password.
   */
  boolean newPlayer = false;
  final ImageButton submitButton;
  private final ImageButton disconnectButton;
  final JTextField usernameField;
  final JTextField emailField;
  final JTextField emailConfirmField;
  final JPasswordField passwordField;
  final JTextField messageField;
  final JLabel newPlayerLabel;
  private final JLabel lostPasswordLabel;
  final LoginHandler listener;
  /**
   * Both hold the values read at the last submit attempt or set by fillCredentials; after a
   * new-player submit, password holds the e-mail address.
   */
  private String username;
  private String password;
  /**
   * Index 0 drives loginCardPanel and index 1 drives emailCardPanel; each panel holds the cards
   * EXISTING_PLAYER and NEWPLAYER.
   */
  final CardLayout[] cardLayouts;
  final JPanel loginCardPanel;
  final JPanel emailCardPanel;
  private Font baseFont;
  protected static final String LOGIN_CARD = "login";

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Enter in the password field or in either e-mail field acts like clicking Submit; the
    // username field has no listener, so Enter there does nothing.
    if ((e.getSource() == this.submitButton) || (e.getSource() == this.passwordField) || (e.getSource() == this.emailField) || (e.getSource() == this.emailConfirmField))
    {
      if (this.submitted) {
        this.messageField.setText(Messages.get("YOU_HAVE_ALREADY_SUBMITTED"));
        return;
      }

      this.username = this.usernameField.getText();
      this.password = String.valueOf(this.passwordField.getPassword());
      String email = this.emailField.getText();
      String emailConfirm = this.emailConfirmField.getText();

      if ((this.username != null) && (this.password != null))
      {
        // Checks run in a fixed order and the first failure wins. Only the field at fault is
        // cleared and focused.
        if (this.username.length() < MIN_USERNAME_LENGTH)
        {
          this.messageField.setText(Messages.get("USERNAME_TOO_SHORT"));
          this.usernameField.setText("");
          this.usernameField.requestFocus();
        }
        else if (this.username.length() > MAX_USERNAME_LENGTH)
        {
          this.messageField.setText(Messages.get("USERNAME_TOO_LONG"));
          this.usernameField.setText("");
          this.usernameField.requestFocus();
        }
        else if (this.username.indexOf(32) != -1)
        {
          // Reached when the name contains code point 32, the ASCII space; tabs and other
          // whitespace are not caught by this check.
          this.messageField.setText(Messages.get("USERNAME_CANNOT_CONTAIN_SPACES"));
          this.usernameField.setText("");
          this.usernameField.requestFocus();
        }
        else if ((this.newPlayer) && (this.username.indexOf("Bot") >= 0))
        {
          // The match is case-sensitive and applies only to new players: "MyBot" is refused at
          // sign-up, "mybot" is not, and an existing name containing "Bot" can still log in.
          this.messageField.setText(Messages.get("USERNAME_CANNOT_CONTAIN_BOT"));
          this.usernameField.setText("");
          this.usernameField.requestFocus();
        }
        else if ((this.newPlayer) && (!email.equals(emailConfirm)))
        {
          this.messageField.setText(Messages.get("EMAIL_NOT_CONFIRMED"));
          this.emailField.setText("");
          this.emailConfirmField.setText("");
          this.emailField.requestFocus();
        }
        else if ((this.newPlayer) && ((!EMAIL_PATTERN.matcher(email).matches()) || (email.length() > MAX_EMAIL_LENGTH)))
        {
          // Reached when the address fails EMAIL_PATTERN or is longer than 255 characters;
          // "user@host" fails here because no dot follows the @.
          this.messageField.setText(Messages.get("INVALID_EMAIL_ADDRESS"));
          this.emailField.setText("");
          this.emailConfirmField.setText("");
          this.emailField.requestFocus();
        }
        else if ((!this.newPlayer) && (this.password.length() < MIN_PASSWORD_LENGTH))
        {
          // Length is checked only in existing-player mode: a 5-character password fails here,
          // while 6 to 14 characters pass.
          this.messageField.setText(Messages.get("PASSWORD_TOO_SHORT"));
          this.passwordField.setText("");
          this.passwordField.requestFocus();
        }
        else if ((!this.newPlayer) && (this.password.length() > MAX_PASSWORD_LENGTH))
        {
          this.messageField.setText(Messages.get("PASSWORD_TOO_LONG"));
          this.passwordField.setText("");
          this.passwordField.requestFocus();
        }
        else
        {
          // Disabling the button and setting submitted before the call blocks a second request
          // while the first is pending; enableSubmit undoes both.
          this.submitButton.setEnabled(false);
          this.submitted = true;
          if (this.newPlayer)
            this.messageField.setText(Messages.get("APPLYING_FOR_AN_ACCOUNT"));
          else {
            this.messageField.setText(Messages.get("VERIFYING_YOUR_ACCOUNT"));
          }
          // a new player sends the e-mail address in place of a password
          if (this.newPlayer) {
            this.password = email;
          }
          // The third argument is the e-mail address for a new player and the typed password
          // otherwise.
          this.listener.submit(this.newPlayer, this.username, this.password);
        }
      }
      else {
        // Shown only when the username or password read back as null; no field is cleared.
        this.messageField.setText(Messages.get("ENTER_REQUESTED_INFORMATION"));
        this.usernameField.requestFocus();
      }
    }
  }

  public LoginDialog(LoginHandler handler, Frame parent, Color bg, Color fieldBackground, Image[] buttonImages)
  {
    super(parent, Messages.get("LOGIN"), true);

    // Column count shared by the four input fields, so they get the same preferred width.
    int nameWidth = 15;

    this.listener = handler;
    setBackground(bg);

    // One CardLayout per card panel; a CardLayout shows the first card added until told otherwise,
    // so the dialog opens in existing-player mode.
    this.cardLayouts = new CardLayout[2];
    for (int n = 0; n < this.cardLayouts.length; n++) {
      this.cardLayouts[n] = new CardLayout();
    }
    JLabel usernameLabel = new JLabel(Messages.get("USERNAME"));
    JLabel passwordLabel = new JLabel(Messages.get("PASSWORD"));
    JLabel emailLabel = new JLabel(Messages.get("EMAIL_ADDRESS"));
    JLabel emailConfirmLabel = new JLabel(Messages.get("EMAIL_CONFIRM"));

    this.newPlayerLabel = new JLabel(Messages.get("NEWPLAYER"));
    this.newPlayerLabel.setForeground(Color.blue);
    this.lostPasswordLabel = new JLabel(Messages.get("LOST_PASSWORD"));
    this.lostPasswordLabel.setForeground(Color.blue);
    // Both link labels react on mouse release through the package listener classes, not through
    // action events.
    this.lostPasswordLabel.addMouseListener(new LostPasswordListener(this));
    this.newPlayerLabel.addMouseListener(new NewPlayerToggleListener(this));

    this.usernameField = new JTextField(nameWidth);
    this.passwordField = new JPasswordField(nameWidth);
    this.usernameField.setBackground(fieldBackground);
    this.passwordField.setBackground(fieldBackground);
    // Sets '*' only when Platform.usesNativeEchoChar() returns false; otherwise the field keeps
    // its default echo character.
    if (!Platform.usesNativeEchoChar()) {
      this.passwordField.setEchoChar('*');
    }
    this.emailField = new JTextField(nameWidth);
    this.emailConfirmField = new JTextField(nameWidth);
    this.emailField.setBackground(fieldBackground);
    this.emailConfirmField.setBackground(fieldBackground);
    this.submitButton = new ImageButton(buttonImages, Messages.get("SUBMIT"));
    this.disconnectButton = new ImageButton(buttonImages, Messages.get("DISCONNECT"));

    // Starts with the same welcome text as the instructions row and is read-only, because all
    // status text is written by code.
    this.messageField = new JTextField(Messages.get("WELCOME_MESSAGE1"), 30);
    this.messageField.setEditable(false);
    this.messageField.setBackground(fieldBackground);

    JPanel usernameRow = new JPanel();
    usernameRow.setLayout(new FlowLayout(FlowLayout.CENTER));
    usernameRow.add(usernameLabel);
    usernameRow.add(this.usernameField);

    JPanel passwordRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
    passwordRow.add(passwordLabel);
    passwordRow.add(this.passwordField);

    JPanel instructionsRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
    instructionsRow.add(new JLabel(Messages.get("WELCOME_MESSAGE1")));

    JPanel emailRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
    emailRow.add(emailLabel);
    emailRow.add(this.emailField);

    JPanel emailConfirmRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
    emailConfirmRow.add(emailConfirmLabel);
    emailConfirmRow.add(this.emailConfirmField);

    this.loginCardPanel = new JPanel(this.cardLayouts[0]);
    this.emailCardPanel = new JPanel(this.cardLayouts[1]);

    // Both card panels use the same two card names, so NewPlayerToggleListener switches them
    // together by name.
    this.loginCardPanel.add(passwordRow, "EXISTING_PLAYER");
    this.loginCardPanel.add(emailRow, "NEWPLAYER");

    this.emailCardPanel.add(instructionsRow, "EXISTING_PLAYER");
    this.emailCardPanel.add(emailConfirmRow, "NEWPLAYER");

    JPanel linksRow = new JPanel(new FlowLayout(FlowLayout.CENTER));
    linksRow.add(this.newPlayerLabel);
    linksRow.add(this.lostPasswordLabel);

    JPanel messageRow = new JPanel();
    messageRow.setLayout(new FlowLayout(FlowLayout.CENTER));
    messageRow.add(this.messageField);

    JPanel buttonRow = new JPanel();
    buttonRow.setLayout(new FlowLayout(FlowLayout.CENTER));
    buttonRow.add(this.submitButton);
    buttonRow.add(this.disconnectButton);

    // Six rows of equal height, filled top to bottom in the order of the add calls below.
    setLayout(new GridLayout(6, 1));
    add(usernameRow);
    add(this.loginCardPanel);
    add(this.emailCardPanel);
    add(linksRow);
    add(messageRow);
    add(buttonRow);

    usernameRow.setBackground(bg);

    this.loginCardPanel.setBackground(bg);
    this.emailCardPanel.setBackground(bg);
    emailRow.setBackground(bg);
    emailConfirmRow.setBackground(bg);
    passwordRow.setBackground(bg);
    instructionsRow.setBackground(bg);

    linksRow.setBackground(bg);
    messageRow.setBackground(bg);
    buttonRow.setBackground(bg);

    // The dialog is its own listener for Submit; Disconnect and the window close box both end in
    // close().
    this.submitButton.addActionListener(this);
    this.disconnectButton.addActionListener(new DisconnectListener(this));
    this.passwordField.addActionListener(this);
    this.emailField.addActionListener(this);
    this.emailConfirmField.addActionListener(this);
    pack();
    addWindowListener(new LoginWindowListener(this));
  }

  /**
   * Disposes the dialog first and then tells the handler the login was abandoned.
   */
  void close() {
    dispose();
    this.listener.cancel();
  }

  /**
   * Can be called from any thread; off the event thread the reset is posted and takes effect
   * later. EnableSubmitTask repeats these same two steps.
   */
  public void enableSubmit()
  {
    if (SwingUtilities.isEventDispatchThread()) {
      this.submitted = false;
      this.submitButton.setEnabled(true);
    }
    else {
      SwingUtilities.invokeLater(new EnableSubmitTask(this));
    }
  }

  @Override
  public void setVisible(boolean b) {
    super.setVisible(b);
    if ((b) && (this.baseFont == null)) {
      Font f = getFont();
      // getFont can return null, so the bold link font is applied only once the dialog has a font.
      if (f != null) {
        // The link labels take the dialog's own font name and size.
        Font bold = new Font(f.getName(), Font.BOLD, f.getSize());
        this.newPlayerLabel.setFont(bold);
        this.lostPasswordLabel.setFont(bold);
      }
    }
  }

  /**
   * Returns the value captured at the last submit attempt, not the field's current text; null
   * before any attempt or fill.
   */
  public String getUsername() {
    return this.username;
  }

  /**
   * After a new-player submit this is the e-mail address, not a password.
   */
  public String getPassword() {
    return this.password;
  }

  /**
   * Fills the fields and validates them without showing the dialog.
   */
  public void fillCredentials(String username, String password)
  {
    fillCredentials(username, password, false);
  }

  /**
   * Fills the fields and runs the same validation as a click, so a valid pair is submitted
   * straight away. Username and password are then re-read from the fields.
   */
  public void fillCredentials(String username, String password, boolean show) {
    this.usernameField.setText(this.username = username);
    this.passwordField.setText(this.password = password);
    // The synthetic event's source is submitButton, so it passes the source check; the checks
    // follow the current mode, and if submitted is already true only the already-submitted message
    // appears.
    actionPerformed(new ActionEvent(this.submitButton, ActionEvent.ACTION_PERFORMED, "login"));
    if (show)
      setVisible(true);
  }

  public void showMessage(String msg)
  {
    // On the event thread the field is set directly; otherwise a ShowMessageTask carries the text
    // there.
    if (SwingUtilities.isEventDispatchThread())
      this.messageField.setText(msg);
    else {
      SwingUtilities.invokeLater(new ShowMessageTask(this, msg));
    }
    // Forwarded on the calling thread right away, so the handler may see the text before a posted
    // field update runs.
    this.listener.showMessage(msg);
  }

  /**
   * Can be called from any thread; off the event thread it posts a ClearFieldsTask instead of
   * clearing directly.
   */
  public void resetFields()
  {
    if (SwingUtilities.isEventDispatchThread())
      clearFields();
    else
      SwingUtilities.invokeLater(new ClearFieldsTask(this));
  }

  /**
   * Empties all four inputs and focuses the username; the message text, the mode and the submitted
   * flag stay as they are.
   */
  final void clearFields()
  {
    this.usernameField.setText("");
    this.passwordField.setText("");
    this.emailField.setText("");
    this.emailConfirmField.setText("");
    this.usernameField.requestFocus();
  }
}
