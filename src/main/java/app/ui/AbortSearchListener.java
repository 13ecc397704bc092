/*
 * Stops a running browser search by calling abort on the dialog's shared searcher when the Abort
 * button is pressed.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AbortSearchListener implements ActionListener {
  final BrowserSelectionDialog owner;
  AbortSearchListener(BrowserSelectionDialog owner) {
      this.owner = owner;
  }
  public void actionPerformed(java.awt.event.ActionEvent e) {
    owner.searcher.abort();
  }
}
