/*
 * Cancel handler: resets the status text to the locate prompt and hides the dialog, leaving
 * browserFile unchanged.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
  final BrowserSelectionDialog owner;
  CancelListener(BrowserSelectionDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    owner.statusLabel.setText("Locate browser to use.");
    owner.self.setVisible(false);
  }
}
