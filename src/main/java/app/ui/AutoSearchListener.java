/*
 * Starts an automatic browser search from the dialog's checkboxes. It collects one executable name
 * for each checked browser, disables the other buttons, and hands the names to a background
 * SearchThread, which turns the buttons back on when it finishes.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class AutoSearchListener implements ActionListener {
  final BrowserSelectionDialog owner;
  AutoSearchListener(BrowserSelectionDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    Vector commands = new Vector();
    if (owner.ieCheck.isSelected() == true) {
        commands.addElement("iexplore.exe");
    }
    if (owner.netscapeCheck.isSelected() == true) {
        // On Windows (useExeNames) the .exe names are searched; on other platforms the bare
        // command names are used, e.g. firefox.
        commands.addElement(owner.useExeNames ? "netscp.exe" : "netscape");
    }
    if (owner.firefoxCheck.isSelected() == true) {
        commands.addElement(owner.useExeNames ? "firefox.exe" : "firefox");
    }
    // With no browser checked, no thread starts and the buttons keep their state.
    if (commands.size() > 0) {
      owner.manualBrowseButton.setEnabled(false);
      owner.okayButton.setEnabled(false);
      owner.cancelButton.setEnabled(false);
      owner.abortButton.setEnabled(true);
      owner.autoSearchButton.setEnabled(false);
      Thread searchThread = new SearchThread(this, commands);
      // The search thread runs one priority step below the thread that pressed the button.
      searchThread.setPriority(Thread.currentThread().getPriority() - 1);
      searchThread.start();
    }
  }
}
