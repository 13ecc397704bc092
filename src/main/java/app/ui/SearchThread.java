/*
 * Background thread that runs one browser search. It clears the list, shows a wait cursor, copies
 * the command names into an array and calls the searcher. The searcher's results reach the dialog
 * through its observer update method.
 */
package app.ui;

import java.awt.Cursor;
import java.util.Vector;

class SearchThread extends Thread  {
  final Vector commands;
  final AutoSearchListener owner;
  SearchThread(AutoSearchListener owner, Vector commands) {
    this.owner = owner;
    this.commands = commands;
  }
  public void run() {
    // Old results are cleared first, so each search replaces the list rather than adding to it.
    owner.owner.clearBrowsers();
    owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    owner.owner.okayButton.setEnabled(false);
    owner.owner.cancelButton.setEnabled(false);
    owner.owner.abortButton.setEnabled(true);
    String[] cmd = new String[commands.size()];
    for (int i = 0; i < commands.size(); i++) {
      cmd[i] = (String) commands.elementAt(i);
    }
    // This call blocks until the search ends or is aborted; afterwards the cursor, the status text
    // and all five buttons are restored.
    owner.owner.searcher.search(cmd, true);
    owner.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    owner.owner.statusLabel.setText("Done.  Make selection and click Okay.");
    owner.owner.manualBrowseButton.setEnabled(true);
    owner.owner.okayButton.setEnabled(true);
    owner.owner.cancelButton.setEnabled(true);
    owner.owner.abortButton.setEnabled(false);
    owner.owner.autoSearchButton.setEnabled(true);
  }
}
