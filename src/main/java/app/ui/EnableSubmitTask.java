/*
 * Posted by enableSubmit from other threads: clears the submitted flag and re-enables Submit on
 * the event thread.
 */
package app.ui;

class EnableSubmitTask
  implements Runnable
{
  final LoginDialog dialog;

  EnableSubmitTask(LoginDialog dialog)
  {
    this.dialog = dialog;
  }

  public void run() {
    this.dialog.submitted = false;
    this.dialog.submitButton.setEnabled(true);
  }
}
