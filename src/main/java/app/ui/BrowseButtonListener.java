package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Loads a board chosen from the file system when Browse is pressed.
 */
class BrowseButtonListener implements ActionListener {
  final BoardUrlPanel owner;
  BrowseButtonListener(BoardUrlPanel owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    JFileChooser chooser = new JFileChooser();
    // Cancelling the chooser leaves the path and the preview unchanged.
    if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      owner.setPath(file.getPath());
      try {
        owner.loadBoard(file.toURI().toURL().toString());
      } catch (MalformedURLException x) {
        JOptionPane.showMessageDialog(owner, "Invalid URL", "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
