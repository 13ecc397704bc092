/*
 * Carries one message to the event thread for showMessage and writes it into the dialog's message
 * field.
 */
package app.ui;

class ShowMessageTask
  implements Runnable
{
  final String message;

  final LoginDialog dialog;

  ShowMessageTask(LoginDialog dialog, String message)
  {
    this.dialog = dialog; this.message = message;
  }
  public void run() {
    this.dialog.messageField.setText(this.message);
  }
}
