/*
 * Manual Browse handler: opens a native file dialog, starting at the current browserFile if one is
 * set. On an existing chosen file, it adds the path to the list once, compared case-insensitively.
 * It then stores the file as browserFile and hides the dialog.
 */
package app.ui;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class ManualBrowseListener implements ActionListener {
  final BrowserSelectionDialog owner;
  ManualBrowseListener(BrowserSelectionDialog owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    FileDialog dialog =
      new FileDialog(owner.parentFrame, "Select Browser", FileDialog.LOAD);
    if (null != owner.browserFile) {
      String longString = owner.browserFile.getPath();
      String shortString = owner.browserFile.getName();
      // Removing the name leaves the directory with its trailing separator, e.g. C:\Apps\x.exe
      // minus x.exe gives C:\Apps\.
      longString = longString.substring(0, longString.length() - shortString.length());
      dialog.setFile(shortString);
      dialog.setDirectory(longString);
    }
    // A LOAD FileDialog blocks here until the user picks a file or cancels; cancelling leaves
    // getFile null.
    dialog.setVisible(true);
    if ((dialog.getFile() != null) && (dialog.getDirectory() != null)) {
      File testBrowser = new File(dialog.getDirectory(), dialog.getFile());
      // A missing path or a directory is ignored, so the dialog stays open and browserFile is
      // unchanged.
      if ((testBrowser.exists()) && (testBrowser.isFile())) {
        boolean exists = false;
        for (int i = 0; i < owner.browserListModel.getSize(); i++) {
          if (((String) owner.browserListModel.elementAt(i)).equalsIgnoreCase(testBrowser.toString())) {
            exists = true;
            break;
          }
        }
        if (!exists) {
          owner.browserListModel.addElement(testBrowser.toString());
        }
        owner.browserFile = testBrowser;
        owner.self.setVisible(false);
      }
    }
  }
}
