/*
 * Hides the MessageDialog when its window close box is used, the same as pressing its OK button.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
  final MessageDialog owner;
  WindowCloseListener(MessageDialog owner) {
    this.owner = owner;
  }
  public void windowClosing(WindowEvent e) {
    owner.setVisible(false);
  }
}
