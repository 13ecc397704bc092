package app.ui;

import com.metaforge.util.Platform;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Dialog that allows browser selection.
 * It allows auto discovery of browser paths or manual browsing and leaves
 * the found paths in a JList of String browser paths.
 *
 */
public class BrowserSelectionDialog
  extends BaseSwingDialog
  implements Observer {

  /**
   * True on Windows. It selects the ".exe" search names and preselects Internet Explorer; other
   * platforms preselect Firefox.
   */
  boolean useExeNames;
  JList browserList;
  DefaultListModel browserListModel;
  JLabel statusLabel;
  File browserFile;
  final JButton cancelButton;
  final JButton okayButton;
  final JButton manualBrowseButton;
  final JButton autoSearchButton;
  final JButton abortButton;
  final JCheckBox netscapeCheck;
  final JCheckBox ieCheck;
  final JCheckBox firefoxCheck;
  final JCheckBox otherCheck;
  private final String IE_EXECUTABLE = "iexplore.exe";
  final Frame parentFrame;
  final BrowserSearcher searcher;
  /**
   * Listener classes hide the dialog through this reference.
   */
  final BrowserSelectionDialog self;
  
  private static final String LOCATE_PROMPT = "Locate browser to use.";
  private static final String MANUAL_BROWSE_LABEL = "Manual Browse...";
  private static final String SELECT_BROWSER_TITLE = "Select Browser";
  private static final String AUTO_SEARCH_LABEL = "Auto Search";
  private static final String FIREFOX_LABEL = "Firefox";
  private static final String NETSCAPE_LABEL = "Netscape 7";
  private static final String IE_LABEL = "Internet Explorer";
  private static final String OTHER_LABEL = "Other";
  private static final String DIALOG_TITLE = "Browser Selection";
  private static final String LIST_HEADER = "Browser Executables";
  private static final String OKAY_LABEL = "Okay";
  private static final String CANCEL_LABEL = "Cancel";
  private static final String ABORT_LABEL = "Abort Search";
  private static final String NO_SELECTION_MSG = "You must select a browser executable.";
  private static final String MISSING_MSG = "Browser executable no longer exists.";
  private static final String DONE_MSG = "Done.  Make selection and click Okay.";
  /**
   * Fixed default install path. It is listed only if it exists as a readable file.
   */
  private static final String IE_PATH = "C:\\Program Files\\Internet Explorer\\iexplore.exe";

  /**
   * To avoid compiler warnings.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor: default values.
   *
   * @param parentFrame the parent frame of this dialog
   * @param modal true if modal dialog
   */
  public BrowserSelectionDialog(Frame parentFrame, boolean modal) {
    this(parentFrame, modal, null);
  }

  /**
   * Constructor: with a default browser.
   *
   * @param parentFrame the parent frame of this dialog
   * @param modal true if modal dialog
   * @param defaultBrowser the default browser to use.
   */
  public BrowserSelectionDialog(
    Frame parentFrame,
    boolean modal,
    File defaultBrowser) {
    // The title is fixed; modality comes from the caller.
    super(parentFrame, DIALOG_TITLE, modal);
    useExeNames = Platform.isWindows();
    self = this;
    this.parentFrame = parentFrame;
    browserFile = defaultBrowser;
    searcher = new BrowserSearcher();
    // Search results arrive in update(): File values become list entries and String values become
    // status text.
    searcher.addObserver(this);

    // Setup layout
    setLayout(new BorderLayout(5, 5));

    // Status label
    statusLabel = new JLabel(LOCATE_PROMPT);

    // Define list box.
    browserListModel = new DefaultListModel();
    browserList = new JList(browserListModel);
    // Single selection, so OkayListener reads at most one chosen path.
    browserList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Added before any search, so it is the first entry. Starting an auto search clears the list,
    // and this entry goes with it.
    addDefaultBrowser();

    //Create grid/box layout for various setup panels.
    JPanel upperPanel = new JPanel();
    upperPanel.setLayout(new GridLayout(4, 1, 10, 10));

    //Panel with the browser check boxes
    JPanel browserSelect = new JPanel();
    browserSelect.setLayout(new FlowLayout());
    firefoxCheck = new JCheckBox(FIREFOX_LABEL);
    netscapeCheck = new JCheckBox(NETSCAPE_LABEL);
    ieCheck = new JCheckBox(IE_LABEL);
    otherCheck = new JCheckBox(OTHER_LABEL);
    // Netscape and Other start unchecked.
    ieCheck.setSelected(useExeNames);
    firefoxCheck.setSelected(!useExeNames);
    netscapeCheck.setSelected(false);
    otherCheck.setSelected(false);
    browserSelect.add(netscapeCheck);
    browserSelect.add(ieCheck);
    browserSelect.add(firefoxCheck);
    browserSelect.add(otherCheck);

    //Panel with Cancel and Okay
    JPanel buttonPanel = new JPanel();
    cancelButton = new JButton(CANCEL_LABEL);
    cancelButton.addActionListener(new CancelListener(this));
    okayButton = new JButton(OKAY_LABEL);
    okayButton.addActionListener(new OkayListener(this));
    buttonPanel.add(okayButton);
    buttonPanel.add(cancelButton);

    //Panel with AutoSearch, Abort and Manual Browse
    JPanel searchButtons = new JPanel();
    abortButton = new JButton(ABORT_LABEL);
    // Abort stays disabled until a search is started.
    abortButton.setEnabled(false);
    abortButton.addActionListener(new AbortSearchListener(this));
    manualBrowseButton = new JButton(MANUAL_BROWSE_LABEL);
    manualBrowseButton.addActionListener(new ManualBrowseListener(this));
    autoSearchButton = new JButton(AUTO_SEARCH_LABEL);
    autoSearchButton.addActionListener(new AutoSearchListener(this));
    // Checking Other clears the named browsers and disables Auto Search, leaving Manual Browse.
    otherCheck.addItemListener(new OtherCheckListener(this));
    searchButtons.add(autoSearchButton);
    searchButtons.add(abortButton);
    searchButtons.add(manualBrowseButton);

    upperPanel.add(statusLabel);
    upperPanel.add(browserSelect);
    upperPanel.add(searchButtons);
    upperPanel.add(buttonPanel);

    // Assemble and pack dialog.
    add("North", new JLabel(LIST_HEADER));
    add("Center", browserList);
    add("South", upperPanel);
    pack();
  }

  /**
   * add default browser before anything else
   */
  private void addDefaultBrowser() {
    try {
      File ies = new File(IE_PATH);
      if (ies.exists() && ies.isFile() && ies.canRead()) {
        browserListModel.addElement(ies.toString());
      }
    } catch (Exception e) {
      // Errors while checking the path are printed, and the list is left without the default
      // entry.
      e.printStackTrace();
    }
  }

  /** Picks up add task from the search thread and adds to model.
   * @param obs the observable.
   * @param o the object.
   */
  public void update(java.util.Observable obs, Object o) {
    // Null and any type other than File or String are ignored. The search thread calls this, so
    // the list and label change on the event thread.
    if (o != null) {
      if (o instanceof File) {
        SwingUtilities.invokeLater(() -> browserListModel.addElement(o.toString()));
      } else if (o instanceof String) {
        SwingUtilities.invokeLater(() -> statusLabel.setText(o.toString()));
      }
    }
  }

  /** Override setVisible to reset status.
   * @param visible the visibility to set.
   */
  public void setVisible(boolean visible) {
    // Hiding resets the status text, so the next showing starts with the prompt.
    if (!visible) {
      statusLabel.setText(LOCATE_PROMPT);
    }
    super.setVisible(visible);
  }

  /** Get the resulting browsers executable path.
   * @return the executable.
   */
  public File getBrowserFile() {
    return browserFile;
  }

  /** Set the default browser executable.
   * @param browser the browser executable.
   */
  public void setBrowserFile(File browser) {
    // The browser must not be null. A case-insensitive match selects the existing entry; otherwise
    // the path is appended and selected.
    boolean exists = false;
    browserFile = browser;
    for (int i = 0; i < browserListModel.getSize(); i++) {
      if (((String) browserListModel.elementAt(i)).equalsIgnoreCase(browser.toString())) {
        browserList.setSelectedIndex(i);
        exists = true;
        break;
      }
    }
    if (!exists) {
      browserListModel.addElement(browser.toString());
      browserList.setSelectedIndex(browserListModel.getSize() - 1);
    }
  }

  /** Clear the list of browsers.
   */
  protected void clearBrowsers() {
    // Empties the list and restores the prompt. Called at the start of each auto search.
    browserListModel.clear();
    statusLabel.setText(LOCATE_PROMPT);
  }

}
