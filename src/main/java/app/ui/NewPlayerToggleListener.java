/*
 * Switches the login dialog between existing-player and new-player mode on each mouse release over
 * the link. Both card panels and the link text change together, then a mode prompt is set and the
 * password and e-mail fields are cleared, so text typed in one mode is not submitted in the other.
 */
package app.ui;

import com.metaforge.util.Messages;
import com.metaforge.util.StringUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NewPlayerToggleListener extends MouseAdapter
{
  final LoginDialog dialog;

  NewPlayerToggleListener(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  public void mouseReleased(MouseEvent e) {
    this.dialog.newPlayer = (!this.dialog.newPlayer);
    // An empty username takes focus; otherwise focus goes below to the first input of the new
    // mode.
    boolean emptyName = StringUtil.isEmpty(this.dialog.usernameField.getText());
    if (emptyName) {
      this.dialog.usernameField.requestFocus();
    }
    if (this.dialog.newPlayer) {
      this.dialog.newPlayerLabel.setText(Messages.get("EXISTING_PLAYER"));
      this.dialog.cardLayouts[0].show(this.dialog.loginCardPanel, "NEWPLAYER");
      this.dialog.cardLayouts[1].show(this.dialog.emailCardPanel, "NEWPLAYER");

      if (!emptyName)
        this.dialog.emailField.requestFocus();
    }
    else {
      this.dialog.newPlayerLabel.setText(Messages.get("NEWPLAYER"));
      this.dialog.cardLayouts[0].show(this.dialog.loginCardPanel, "EXISTING_PLAYER");
      this.dialog.cardLayouts[1].show(this.dialog.emailCardPanel, "EXISTING_PLAYER");

      if (!emptyName) {
        this.dialog.passwordField.requestFocus();
      }
    }
    this.dialog.messageField.setText(this.dialog.newPlayer ? Messages.get("PLEASE_ENTER_USERNAME_AND_EMAIL") : Messages.get("ENTER_USERNAME_AND_PASSWORD"));

    // The username is kept across the switch; only these three fields are emptied.
    this.dialog.emailField.setText("");
    this.dialog.emailConfirmField.setText("");
    this.dialog.passwordField.setText("");
  }
}
