package app.ui;

import com.metaforge.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A simple dialog box that has a string message.
 *
 */
public class MessageDialog extends BaseSwingDialog {
  private static final long serialVersionUID = 1L;

  /**
   * Msgbox Constructor.
   * @param parent the main frame for this dialog.
   * @param title the title to appear on dialog.
   * @param row1 the first row of text.
   * @param row2 the second row of text.
   * @param row3 the third row of text.
   * @param bgColor the background color of the dialog.
   */
  public MessageDialog(
    Frame parent,
    String title,
    String row1,
    String row2,
    String row3,
    Color bgColor) {
    // Delegates with no button images, so the OK button is a plain text button.
    this(parent, title, row1, row2, row3, bgColor, null);
  }

  /**
   * Constructor: with icons.
   * @param parent the parent frame.
   * @param title the dialog title.
   * @param row1 first row text.
   * @param row2 second row
   * @param row3 third row
   * @param bgColor background color
   * @param abi the action button images.
   */
  public MessageDialog(
    Frame parent,
    String title,
    String row1,
    String row2,
    String row3,
    Color bgColor,
    Image[] abi) {
    // No side images are passed, so the dialog holds only the text rows and the OK button.
    this(parent, title, row1, row2, row3, bgColor, abi, null, null);
  }

  /**
   * Constructor: with icons.
   * @param parent the parent frame.
   * @param title the dialog title.
   * @param row1 first row text.
   * @param row2 second row
   * @param row3 third row
   * @param bgColor background color
   * @param abi the action button images.
   * @param west an image to place to the left inside dialog.
   * @param east an image to place to the right inside dialog.
   */
  public MessageDialog(
    Frame parent,
    String title,
    String row1,
    String row2,
    String row3,
    Color bgColor,
    Image[] abi,
    Image west,
    Image east) {
    super(parent, title, true);
    setBackground(bgColor);
    // The 10 pixel horizontal gap keeps the optional west and east images apart from the text
    // rows.
    setLayout(new BorderLayout(10, 0));
    // Create a panel of Labels to hold the three rows.
    JPanel topPanel = new JPanel(new GridLayout(3, 1, 15, 5));
    // Each row takes one cell of the three-row grid, centered. An empty row still takes its third
    // of the height.
    JLabel label = new JLabel(row1);
    label.setHorizontalAlignment(JLabel.CENTER);
    topPanel.add(label);
    label = new JLabel(row2);
    label.setHorizontalAlignment(JLabel.CENTER);
    topPanel.add(label);
    label = new JLabel(row3);
    label.setHorizontalAlignment(JLabel.CENTER);
    topPanel.add(label);
    JPanel okPanel = new JPanel(new FlowLayout());
    JButton ok = null;
    String lok = Messages.get("OKAY");
    // With button images, an ImageButton shows them alongside the localized OK text. Otherwise a
    // plain button shows only that text.
    if (abi != null) {
      ok = new ImageButton(abi, lok);
    } else {
      ok = new JButton(lok);
    }
    okPanel.add(ok);
    // OK only hides the dialog, so the same instance can be shown again.
    ok.addActionListener(new OkButtonListener(this));

    if (null != west) {
      add("West", new JLabel(new ImageIcon(west)));
    }
    if (null != east) {
      add("East", new JLabel(new ImageIcon(east)));
    }
    add("Center", topPanel);
    add("South", okPanel);
    // Packed after every component is added, so the fixed, non-resizable size fits all of them.
    pack();
    setResizable(false);
    // The window close button hides the dialog the same way OK does.
    addWindowListener(new WindowCloseListener(this));
  }

}
