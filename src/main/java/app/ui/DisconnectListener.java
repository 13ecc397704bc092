/*
 * Handles the Disconnect button by calling the dialog's close, which disposes the dialog and then
 * tells the handler to cancel.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisconnectListener
  implements ActionListener
{
  final LoginDialog dialog;

  DisconnectListener(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    this.dialog.close();
  }
}
