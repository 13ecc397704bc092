/*
 * Okay handler: takes a browser path from the list and stores it as browserFile. If that file
 * still exists, it hides the dialog; otherwise it removes the path and reports it in the status
 * line.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class OkayListener implements ActionListener {
  final BrowserSelectionDialog owner;
  OkayListener(BrowserSelectionDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    boolean selectionOK = false;
    String path = null;
    int size = owner.browserListModel.getSize();
    if(size > 0) {
      // A single entry is accepted even when it is not selected; with two or more entries, one
      // must be selected.
      if(1 == size) {
        path = (String)owner.browserListModel.getElementAt(0);
        selectionOK = true;
      } else {
        path = (String)owner.browserList.getSelectedValue();
        if(null != path) {
          selectionOK = true;
        }
      }      
    }
    if (selectionOK) {
      owner.browserFile = new File(path);
      if (owner.browserFile.exists()) {
        owner.self.setVisible(false);
      } else {
        // The stale path is removed and browserFile is cleared, so the dialog stays open for
        // another choice.
        owner.statusLabel.setText("Browser executable no longer exists.");
        owner.browserListModel.removeElement(path);
        owner.browserFile = null;
      }
    } else {
      owner.statusLabel.setText("You must select a browser executable.");
    }
  }
}
