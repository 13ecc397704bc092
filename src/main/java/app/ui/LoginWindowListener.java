/*
 * Makes the window close box act like Disconnect by calling close, and hides the dialog when it is
 * iconified.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoginWindowListener extends WindowAdapter
{
  final LoginDialog dialog;

  LoginWindowListener(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  public void windowClosing(WindowEvent e) {
    this.dialog.close();
  }

  public void windowIconified(WindowEvent e)
  {
    this.dialog.setVisible(false);
  }
}
