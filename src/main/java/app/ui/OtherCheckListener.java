/*
 * Reacts to the Other checkbox: while it is checked, Auto Search and Abort are disabled and the
 * three browser checkboxes are cleared, leaving manual browsing as the only way to choose.
 */
package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OtherCheckListener implements ItemListener {
  final BrowserSelectionDialog owner;
  OtherCheckListener(BrowserSelectionDialog owner) {
    this.owner = owner;
  }
  public void itemStateChanged(ItemEvent e) {
    owner.autoSearchButton.setEnabled(!owner.otherCheck.isSelected());
    owner.abortButton.setEnabled(!owner.otherCheck.isSelected());
    // Clearing only goes one way; unchecking Other does not reselect any browser.
    if(owner.otherCheck.isSelected()) {
      owner.ieCheck.setSelected(false);
      owner.netscapeCheck.setSelected(false);
      owner.firefoxCheck.setSelected(false);
    }
  }
}
