package app.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A panel that can get an OLG board image from a URL, path or file.
 */
public class BoardUrlPanel extends JPanel {
  private static final long serialVersionUID = 1L;

  // Instance fields.
  private JLabel nameLabel;
  private JTextField nameField;
  private JLabel creatorLabel;
  private JTextField creatorField;
  private JLabel webPageLabel;
  private JTextField webPageField;
  private JLabel urlLabel;
  private JTextField urlField;
  private JLabel locateUrlLabel;
  JTextField locateUrlField;
  private JButton loadButton;
  private JTextField pathField;
  private JButton browseButton;
  private Image boardImage;
  private JLabel previewLabel;

  /**
   * Constructor.
   */
  public BoardUrlPanel() {
    JPanel infoPanel = new JPanel();
    nameLabel = new JLabel("Name");
    nameField = new JTextField(20);
    creatorLabel = new JLabel("Creator");
    creatorField = new JTextField(20);
    webPageLabel = new JLabel("Web Page");
    webPageField = new JTextField(20);
    urlLabel = new JLabel("URL");
    urlField = new JTextField(20);
    infoPanel.setLayout(new GridLayout(2, 2));
    // Four left-aligned flow panels fill the 2x2 grid, so each label stays beside its field
    // instead of stretching to the cell.
    JPanel[] hack = new JPanel[4];
    for (int i = 0; i < hack.length; i++) {
      hack[i] = new JPanel(new FlowLayout(FlowLayout.LEFT));
      infoPanel.add(hack[i]);
    }
    hack[0].add(nameLabel);
    hack[0].add(nameField);
    hack[1].add(creatorLabel);
    hack[1].add(creatorField);
    hack[2].add(webPageLabel);
    hack[2].add(webPageField);
    hack[3].add(urlLabel);
    hack[3].add(urlField);
    infoPanel.setBorder(new TitledBorder("Info"));

    JPanel locatePanel = new JPanel(new GridLayout(2, 1));
    JPanel[] hack2 = new JPanel[2];
    for (int i = 0; i < hack2.length; i++) {
      hack2[i] = new JPanel(new FlowLayout(FlowLayout.LEFT));
      locatePanel.add(hack2[i]);
    }
    locateUrlLabel = new JLabel("URL");
    locateUrlField = new JTextField(40);
    loadButton = new JButton("Load");
    pathField = new JTextField(40);
    browseButton = new JButton("Browse");
    hack2[0].add(locateUrlLabel);
    hack2[0].add(locateUrlField);
    hack2[0].add(loadButton);
    hack2[1].add(pathField);
    hack2[1].add(browseButton);
    locatePanel.setBorder(new TitledBorder("Locate"));

    previewLabel = new JLabel();
    JPanel previewPanel = new ImagePanel(520, 530, 520, 530);
    previewPanel.add(previewLabel);
    previewPanel.setBorder(new TitledBorder("Preview"));

    JPanel bottomPanel = new JPanel(new GridLayout(2, 1));
    bottomPanel.add(infoPanel);
    bottomPanel.add(locatePanel);
    setLayout(new BorderLayout());
    add(bottomPanel, BorderLayout.SOUTH);

    add(previewPanel, BorderLayout.CENTER);

    loadButton.addActionListener(new LoadButtonListener(this));
    browseButton.addActionListener(new BrowseButtonListener(this));
    // The info and path fields stay read-only until a board loads. Loading unlocks only the info
    // fields; the path field stays read-only.
    disableEditing();
  }

  /**
   * Manually set the browsed path.
   *
   * @param path set the browse path to this
   */
  void setPath(String path) {
    pathField.setText(path);
  }

  /**
   * Read an image from a URL.
   * @param url the URL to read from.
   * @return the loaded image.
   * @throws MalformedURLException if the URL is malformed.
   */
  private Image loadImage(String url) throws MalformedURLException {
    Image image;
    URL lfURL = new URL(url);
    image = Toolkit.getDefaultToolkit().createImage(lfURL);
    // createImage returns before the pixels arrive, so the tracker blocks until loading finishes
    // or fails.
    MediaTracker tracker = new MediaTracker(this);
    tracker.addImage(image, 0);
    try {
      tracker.waitForID(0);
    } catch (InterruptedException e) {
    	JOptionPane.showMessageDialog(this, "Invalid URL", "Error", JOptionPane.ERROR_MESSAGE);
    }
    // A failed load gives null, which loadBoard treats as "not an image" and then tries the path
    // as XML.
    if (tracker.isErrorID(0)) {
      image = null;
    }
    return image;
  }

  /**
   * Try to load the board from the URL.  Try to get it as an image first.
   * If that fails, then try to get it as XML.
   *
   * @param path the path to load from.
   * @throws MalformedURLException if the path is not a valid URL.
   */
  final void loadBoard(String path) throws MalformedURLException {
    // The path is tried as an image first. On null, it is read as XML board data, and the image
    // that data names is loaded instead.
    Image image = loadImage(path);
    if (image == null) {
      // Not an image, so try XML.
      try {
        Node root = fetchXml(path);
        if (root != null) {
          // The info fields are filled only after the referenced image loads, so they never
          // describe a board that failed.
          ImageAsset ia = new ImageAsset(root, true);
          if (ia.hasImage()) {
            String bpath = ia.getFile();
            image = ImageLoader.getInstance(true).loadImage(bpath, this);
            if (image != null) {
              fillFields(ia);
            } else {
              JOptionPane.showMessageDialog(this, "Error loading image.", "Error", JOptionPane.ERROR_MESSAGE);
            }
          }
        } else {
          JOptionPane.showMessageDialog(this, "Invalid board data.", "Error", JOptionPane.ERROR_MESSAGE);
        }
      } catch (Exception e) {
        // Any failure fetching or parsing the XML gives this one generic message. The preview is
        // left as it was.
        JOptionPane.showMessageDialog(this, "Error reading data.", "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
    // The preview and editing change only on success. After a failure the previous board image
    // stays.
    if (image != null) {
      boardImage = image;
      scaleBoardImage();
      previewLabel.setIcon(new ImageIcon(boardImage));
      enableEditing();
    }
  }

  /**
   * Fetch xml data.
   * @param spec the url to locate xml data.
   * @return the first child node of the XML document.
   * @throws IOException if error reading URL.
   * @throws ParserConfigurationException if error configuring parser to parse URL.
   * @throws SAXException if error parsing URL.
   */
  private Node fetchXml(String spec)
  throws IOException, ParserConfigurationException, SAXException {
    // Returns only the document's first child node.
    URL url = new URL(spec);
    URLConnection conn = null;
    InputStream instream = null;
    InputStreamReader inputReader = null;
    try {
      conn = url.openConnection();
      instream = conn.getInputStream();
      inputReader = new InputStreamReader(instream);
      DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
      // Comments are dropped, CDATA is merged into text nodes, and namespaces and DTD validation
      // are off.
      builderFactory.setIgnoringComments(true);
      builderFactory.setCoalescing(true);
      builderFactory.setNamespaceAware(false);
      builderFactory.setValidating(false);
      // Do not resolve external entities from downloaded data.
      builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder builder = builderFactory.newDocumentBuilder();
      return builder.parse(instream).getFirstChild();
    } finally {
      // Closing the reader also closes the stream beneath it, so only one of the two is closed.
      if (inputReader != null) {
        try { inputReader.close(); } catch (IOException ignore) {}
      } else if (instream != null) {
        try { instream.close(); } catch (IOException ignore) {} 
      }
    }
    
  }

  /**
   * Fill the data fields from the image asset.
   * @param ia the image asset.
   */
  private void fillFields(ImageAsset ia) {
    nameField.setText(ia.getName());
    creatorField.setText(ia.getCreator());
    webPageField.setText(ia.getWebPage());
    urlField.setText(ia.getUrl());
  }

  /**
   * Scale the board image.
   */
  private void scaleBoardImage() {
    // Any image not already 490x500 is redrawn at that size with bicubic interpolation. Aspect
    // ratio is not kept, so 980x500 becomes half as wide.
    if (boardImage.getWidth(this) != 490
        || boardImage.getHeight(this) != 500) {
      Image newBoardImage =
        createImage(490, 500);
      Graphics2D g = (Graphics2D)newBoardImage.getGraphics();
      g.setRenderingHint(
        RenderingHints.KEY_INTERPOLATION,
        RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      g.drawImage(
        boardImage,
        0,
        0,
        490,
        500,
        null);
      boardImage = newBoardImage;
    }
  }

  /**
   * Disable editing on the info fields and the path field.
   */
  private void disableEditing() {
    creatorField.setEditable(false);
    webPageField.setEditable(false);
    urlField.setEditable(false);
    nameField.setEditable(false);
    pathField.setEditable(false);
  }

  /**
   * Enable editing on the info fields.
   */
  private void enableEditing() {
    creatorField.setEditable(true);
    webPageField.setEditable(true);
    urlField.setEditable(true);
    nameField.setEditable(true);
  }

  /**
   * Self test.
   * @param args not used.
   */
  public static void main(String[] args) {
    // On platforms without this look and feel the call throws. The trace is printed and the
    // default look stays.
    try {
      UIManager
        .setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    } catch (Exception e) {
      e.printStackTrace();
    }
    JFrame f = new JFrame();
    f.getContentPane().add(new BoardUrlPanel());
    f.pack();
    f.setVisible(true);
    // Closing the test frame ends the JVM.
    f.addWindowListener(new ExitOnCloseListener());
  }

}
