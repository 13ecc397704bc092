/*
 * OK button handler for MessageDialog: it only hides the dialog and does not dispose it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
  final MessageDialog owner;
  OkButtonListener(MessageDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.setVisible(false);
  }
}
