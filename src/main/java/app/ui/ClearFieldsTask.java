/*
 * Runs the dialog's clearFields on the event thread when resetFields is called from another
 * thread.
 */
package app.ui;

class ClearFieldsTask
  implements Runnable
{
  final LoginDialog dialog;

  ClearFieldsTask(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  public void run() {
    this.dialog.clearFields();
  }
}
