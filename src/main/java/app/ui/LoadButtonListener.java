/*
 * Load button handler for BoardUrlPanel: passes the locate URL text to loadBoard, which tries it
 * first as an image and then as XML.
 */
package app.ui;

import com.metaforge.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;

import javax.swing.JOptionPane;

class LoadButtonListener implements ActionListener {
  final BoardUrlPanel owner;
  LoadButtonListener(BoardUrlPanel owner) {
    this.owner = owner;
  }
  public void actionPerformed(ActionEvent e) {
    // Get the url and download the image from the web.
    String url = owner.locateUrlField.getText();
    // Empty text is ignored and shows no message.
    if (StringUtil.isEmpty(url) == false) {
      try {
        owner.loadBoard(url);
      } catch (MalformedURLException x) {
    	JOptionPane.showMessageDialog(owner, "Invalid URL", "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
