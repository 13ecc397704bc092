/*
 * Forwards a mouse release on the lost-password link to the handler, showing the text of any
 * exception in the message field instead of propagating it.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LostPasswordListener extends MouseAdapter
{
  final LoginDialog dialog;

  LostPasswordListener(LoginDialog dialog)
  {
    this.dialog = dialog;
  }
  public void mouseReleased(MouseEvent e) { try { this.dialog.listener.lostPassword();
    } catch (Exception ex) {
      this.dialog.messageField.setText(ex.toString());
    }
  }
}
