/*
 * Builds a one-to-one chat window between a local and a remote player. The constructor lays out
 * the transcript, name labels, optional avatar icons, the input field and the copy and clear
 * buttons. It wires helper listeners that reach back into package-visible fields and methods.
 * Outgoing text flows through sendMessage, incoming lines through receiveMessage, and lobby events
 * reach update as an Observer. Every appended line passes through appendMessageLater, which runs
 * AppendMessageTask on the Swing event thread, and presence events switch whether the input field
 * is editable.
 */
package app.ui;

import com.metaforge.olg.ChatLine;
import com.metaforge.olg.MessageHistory;
import com.metaforge.olg.PlayerRecord;
import com.metaforge.util.Messages;
import com.metaforge.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Shows a private chat window.
 */
public class PrivateChatWindow extends AppFrame implements Observer {
	private static final long serialVersionUID = 1L;
    private JButton copyButton;
    /**
     * Own sent lines use localColor, plain incoming lines use remoteColor and highlighted incoming
     * lines use highlightColor. The setters below affect only lines appended afterwards.
     */
    private Color localColor = Color.black;
    private Color remoteColor = Color.blue;
    private Color highlightColor = Color.red;
    private JLabel statusLabel;
    /**
     * ChatInputKeyAdapter navigates this history with the arrow keys, and sendMessage registers
     * sent text in it.
     */
    MessageHistory history;
    ChatTextArea transcript;
    private ImageIcon remoteIcon;
    /**
     * May be null, as in main; UserLinkMouseAdapter then opens nothing.
     */
    final BrowserLauncher linkHandler;
    private PlayerRecord localUser;
    /**
     * Used both for a buzz typed locally with Ctrl+G and for a buzz received from the remote user.
     */
    Color buzzColor = Color.red;
    /**
     * Null in main. In that case sendMessage skips sending but still echoes the line locally.
     */
    final AbstractSender server;
    PlayerRecord remoteUser;
    private ImageIcon localIcon;
    /**
     * Supplies the F1 to F12 messages to ChatInputKeyAdapter, which skips the lookup when this is
     * null.
     */
    protected final ClientSession macros;
    private JButton clearButton;
    JTextField inputField;
    /**
     * The 400 by 200 size applies only when no background image is given.
     */
    private static final int DEFAULT_WIDTH = 400;
    private static final int DEFAULT_HEIGHT = 200;

    public void setLocalColor(Color color) {
        localColor = color;
    }

    public void setRemoteColor(Color color) {
        remoteColor = color;
    }

    public void setHighlightColor(Color color) {
        highlightColor = color;
    }

    /**
     * Delegates with no image, so the transcript gets the default 400 by 200 size.
     */
    public PrivateChatWindow(ClientSession clientSession, AbstractSender abstractSender, PlayerRecord playerRecord, PlayerRecord playerRecord2, BrowserLauncher browserLauncher) {
        this(clientSession, abstractSender, playerRecord, playerRecord2, browserLauncher, (Image) null);
    }

    /**
     * Builds the image-less window, then paints both the transcript and the input field with the
     * given background color.
     */
    public PrivateChatWindow(ClientSession clientSession, AbstractSender abstractSender, PlayerRecord playerRecord, PlayerRecord playerRecord2, BrowserLauncher browserLauncher, Color color) {
        this(clientSession, abstractSender, playerRecord, playerRecord2, browserLauncher, (Image) null);
        transcript.setBackground(color);
        inputField.setBackground(color);
    }

    public PrivateChatWindow(ClientSession clientSession, AbstractSender abstractSender, PlayerRecord playerRecord, PlayerRecord playerRecord2, BrowserLauncher browserLauncher, Image image) {
        // The title reads the local name, the localized private chat label, then the remote name.
        super(playerRecord.getName() + ": " + Messages.get("PRIVATE_CHAT") + " - " + playerRecord2.getName());
        macros = clientSession;
        server = abstractSender;
        remoteUser = playerRecord2;
        localUser = playerRecord;
        linkHandler = browserLauncher;
        history = new MessageHistory();
        // Avatars are looked up by player name and may be null.
        localIcon = ImageCache.getInstance().getIcon(localUser.getName());
        remoteIcon = ImageCache.getInstance().getIcon(remoteUser.getName());
        // A non-null image selects the image-based transcript; otherwise the fixed default
        // dimension is used.
        if (image != null) {
            transcript = new ChatTextArea(image);
        } else {
            transcript = new ChatTextArea(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
        }
        transcript.setBorder(BorderFactory.createEtchedBorder());
        MediaLoader mediaLoader = MediaLoader.getOrCreateInstance();
        clearButton = new ImageButton(mediaLoader.getButtonStackSmImages(), Messages.get("CLEAR"));
        clearButton.addActionListener(new ClearButtonListener(this));
        copyButton = new ImageButton(mediaLoader.getButtonStackSmImages(), Messages.get("COPY"));
        copyButton.addActionListener(new CopyButtonListener(this));
        inputField = new JTextField();
        inputField.setBorder(BorderFactory.createEtchedBorder());
        inputField.addActionListener(new SendFieldListener(this));
        inputField.addKeyListener(new ChatInputKeyAdapter(this));
        addWindowListener(new WindowCloseAdapter(this));
        // The remote name sits above the transcript, and releasing the mouse on it opens the
        // remote player's page.
        JLabel jLabel = new JLabel(remoteUser.getName());
        jLabel.addMouseListener(new UserLinkMouseAdapter(this, jLabel, remoteUser.getUrl()));
        JPanel jPanel = null;
        // The icon column is added only when at least one avatar was found, with the remote icon
        // on top and the local icon at the bottom.
        if (remoteIcon != null || localIcon != null) {
            jPanel = new JPanel(new BorderLayout());
            if (remoteIcon != null) {
                JLabel jLabel2 = new JLabel(remoteIcon);
                jLabel2.addMouseListener(new UserLinkMouseAdapter(this, jLabel2, remoteUser.getUrl()));
                jPanel.add("North", jLabel2);
            }
            if (localIcon != null) {
                JLabel jLabel3 = new JLabel(localIcon);
                jLabel3.addMouseListener(new UserLinkMouseAdapter(this, jLabel3, localUser.getUrl()));
                jPanel.add("South", jLabel3);
            }
        }
        JPanel jPanel2 = new JPanel(new BorderLayout());
        JPanel jPanel3 = new JPanel(new BorderLayout());
        jPanel3.add("West", jLabel);
        jPanel2.add("North", jPanel3);
        jPanel2.add("Center", transcript);
        JPanel jPanel4 = new JPanel(new BorderLayout());
        JLabel jLabel4 = new JLabel(localUser.getName());
        JPanel jPanel5 = new JPanel(new BorderLayout());
        jPanel5.add("West", jLabel4);
        jLabel4.addMouseListener(new UserLinkMouseAdapter(this, jLabel4, localUser.getUrl()));
        jPanel4.add("Center", jPanel5);
        // BOTTOM keeps the local name just above the input field.
        jLabel4.setVerticalAlignment(JLabel.BOTTOM);
        // The input field spans the bottom of the lower panel, with the copy and clear buttons
        // placed east of the local name.
        jPanel4.add("South", inputField);
        JPanel jPanel6 = new JPanel();
        jPanel6.add(copyButton);
        jPanel6.add(clearButton);
        jPanel4.add("East", jPanel6);
        JPanel jPanel7 = new JPanel(new BorderLayout(5, 5));
        jPanel7.add("Center", jPanel2);
        jPanel7.add("South", jPanel4);
        JPanel jPanel8 = new JPanel(new BorderLayout(5, 5));
        jPanel8.add("Center", jPanel7);
        if (jPanel != null) {
            jPanel8.add("East", jPanel);
        }
        // Starts as the localized private chat text; receiveMessage later replaces it with the
        // time of the last incoming line.
        statusLabel = new JLabel(Messages.get("PRIVATE_CHAT"));
        jPanel8.add("South", statusLabel);
        getContentPane().add(jPanel8);
        // Sizes the frame to its preferred layout; the frame stays hidden until setVisible(true).
        pack();
    }

    /**
     * Called when Enter fires the field via SendFieldListener. Input that is blank after trimming
     * is ignored, and the field keeps its text. Otherwise the text may be sent and echoed, and the
     * field is cleared.
     */
    final void sendMessage() {
        String strTrim = inputField.getText().trim();
        if (!StringUtil.isEmpty(strTrim)) {
            // Sends only when a server exists and history.register returns false.
            if (server != null && !history.register(strTrim)) {
                // On a successful send the history sees the same text twice: once in the check
                // above and once here, under a lock on this window.
                server.sendPrivate(remoteUser.getName(), strTrim);
                synchronized (this) {
                    history.register(strTrim);
                }
            }
            // This is a reference comparison. The echo is skipped only when local and remote are
            // the same PlayerRecord object, not just when their names match.
            if (localUser != remoteUser) {
                appendMessage(localUser.getName() + ": " + strTrim, localColor);
            }
            // The field is cleared even when nothing was sent, for example when there is no
            // server.
            inputField.setText("");
        }
    }

    /**
     * The first flag sets whether the input field is editable. When the second flag is true the
     * event named the local user, and the gray returned or disconnected notice about the remote
     * player is suppressed.
     */
    void setPartnerEditable(boolean z, boolean z2) {
        inputField.setEditable(z);
        if (!z2) {
            String strA = z ? Messages.get("HAS_RETURNED") : Messages.get("HAS_DISCONNECTED");
            appendMessage(remoteUser.getName() + " " + strA, Color.gray);
        }
    }

    /**
     * Shorthand for a non-highlighted line.
     */
    private void appendMessage(String str, Color color) {
        appendMessageLater(str, color, false);
    }

    /**
     * Callable from any thread. On the event dispatch thread the line is appended at once;
     * otherwise it is queued with invokeLater, so lines queued in sequence keep their order.
     */
    final void appendMessageLater(String str, Color color, boolean z) {
        Runnable appendMessageTask = new AppendMessageTask(this, str, color, z);
        if (SwingUtilities.isEventDispatchThread()) {
            appendMessageTask.run();
        } else {
            SwingUtilities.invokeLater(appendMessageTask);
        }
    }

    /**
     * True names the local user as idle and false the remote user; update only passes false.
     */
    private void showIdleStatus(boolean z) {
        appendMessage((z ? localUser.getName() : remoteUser.getName()) + " " + Messages.get("IS_NOW_IDLE"), Color.gray);
    }

    /**
     * Appends the text plus a newline, in highlightColor with highlighted style when the line is
     * flagged, otherwise in remoteColor. It then stamps the status label with the current time.
     */
    public void receiveMessage(ChatLine chatLine) {
        appendMessageLater(chatLine.getText() + "\n", chatLine.isHighlighted() ? highlightColor : remoteColor, chatLine.isHighlighted());
        statusLabel.setText(Messages.get("LAST_MESSAGE_RECEIVED") + ": " + new Date(System.currentTimeMillis()));
    }

    /**
     * Showing the window moves focus to the input field; hiding it leaves focus alone.
     */
    @Override
    public void setVisible(boolean z) {
        super.setVisible(z);
        if (z) {
            inputField.requestFocusInWindow();
        }
    }

    @Override
    public void update(Observable observable, Object obj) {
        // Only LobbyEvent arguments are handled. Types 5 and 7 enable or disable input, 36 carries
        // a name and a Short, 43 carries a name, and any other type does nothing.
        if (obj instanceof LobbyEvent) {
            LobbyEvent lobbyEvent = (LobbyEvent) obj;
            switch (lobbyEvent.getType()) {
                case 5:
                    PlayerRecord playerRecord = (PlayerRecord) lobbyEvent.getData();
                    // Matching is by name. If the event names the local user, input is re-enabled
                    // without any notice.
                    boolean zEquals = playerRecord.getName().equals(remoteUser.getName());
                    boolean zEquals2 = playerRecord.getName().equals(localUser.getName());
                    if (zEquals || zEquals2) {
                        // Runs directly on the event thread; otherwise it defers through
                        // ReturnedTask, carrying the same local-user flag.
                        if (SwingUtilities.isEventDispatchThread()) {
                            setPartnerEditable(true, zEquals2);
                        } else {
                            SwingUtilities.invokeLater(new ReturnedTask(this, zEquals2));
                        }
                    }
                    break;
                case 7:
                    String str = (String) lobbyEvent.getData();
                    boolean zEquals3 = str.equals(remoteUser.getName());
                    boolean zEquals4 = str.equals(localUser.getName());
                    // This mirrors case 5, but disables input and defers through DisconnectedTask
                    // when called off the event thread.
                    if (zEquals3 || zEquals4) {
                        if (SwingUtilities.isEventDispatchThread()) {
                            setPartnerEditable(false, zEquals4);
                        } else {
                            SwingUtilities.invokeLater(new DisconnectedTask(this, zEquals4));
                        }
                    }
                    break;
                case 36:
                    Object[] objArr = (Object[]) lobbyEvent.getData();
                    // Only events about the remote user matter. A value of 6 posts an idle notice,
                    // a value of 0 re-enables input with the returned notice, and any other value
                    // is ignored.
                    if (((String) objArr[0]).equals(remoteUser.getName())) {
                        short sShortValue = ((Short) objArr[1]).shortValue();
                        if (sShortValue == 6) {
                            showIdleStatus(false);
                        } else if (sShortValue == 0) {
                            if (SwingUtilities.isEventDispatchThread()) {
                                setPartnerEditable(true, false);
                            } else {
                                SwingUtilities.invokeLater(new ReturnedTask(this, false));
                            }
                        }
                    }
                    break;
                case 43:
                    // A buzz from the remote user is appended, highlighted in buzzColor, together
                    // with the current date and time.
                    if (((String) lobbyEvent.getData()).equals(remoteUser.getName())) {
                        appendMessageLater("BUZZ! (" + new Date() + ")", buzzColor, true);
                    }
                    break;
            }
        }
    }

    /**
     * Opens a window between two ChatUser records with no session, sender or link handler. Lines
     * therefore only echo locally, and both the function-key macros and the name links do nothing.
     */
    public static void main(String[] strArr) {
        AppMode.setStandalone(true);
        ChatUser chatUser = new ChatUser("player_one", "http://www.lobby.example");
        ChatUser chatUser2 = new ChatUser("player_two", "http://www.lobby.example");
        new PrivateChatWindow(null, null, chatUser, chatUser2, null, Color.white).setVisible(true);
    }
}
