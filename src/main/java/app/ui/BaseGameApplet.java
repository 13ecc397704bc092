/*
 * An abstract Swing panel that runs the client side of an online board game: it builds the tabbed
 * lobby, connects to a game server, handles login, and reacts to server events for setup, turns,
 * draws, breaks and game end. readAppletParameters runs initialize and starts the media loader.
 * onMediaLoaded then connects and opens the login dialog, and finishLogin or onAuthenticated open
 * the chat room and request the lobby lists. Every change of ClientState goes through setMode,
 * which attaches or detaches the network listeners under lock and updates the UI. terminate,
 * cleanup and shutdown tear the session down, and the terminated flag keeps that from running
 * twice. Subclasses supply the game window, chat session, lobby panel, message handlers and the
 * connectToServer step.
 */
package app.ui;

import com.metaforge.olg.GameOptions;
import com.metaforge.olg.GameState;
import com.metaforge.olg.Sounds;
import com.metaforge.olg.SoundPack;
import com.metaforge.olg.Packet;
import com.metaforge.olg.PageLink;
import com.metaforge.olg.ChatFilter;
import com.metaforge.olg.ChatLine;
import com.metaforge.olg.PlayerInfo;
import com.metaforge.olg.PlayerRecord;
import com.metaforge.olg.MoveData;
import com.metaforge.util.Messages;
import com.metaforge.util.SystemSetup;
import com.metaforge.util.StringUtil;
import com.metaforge.util.SystemProps;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public abstract class BaseGameApplet extends JPanel implements AppletHost, LoadListener {
   
	private static final long serialVersionUID = 1L;
	/**
	 * Port used when the "port" applet parameter is missing or not a number. Being static, it is
	 * shared by every instance.
	 */
	protected static int defaultPort = 2223;
    /**
     * Server host used unless the "manual" applet parameter names another one.
     */
    protected static String serverHost = "olg.gameserver.example";
    protected LoginDialog loginDialog;
    protected static final short appletWidth = 750;
    protected static final short appletHeight = 670;
    /**
     * Static, so the most recently constructed instance, or the last setApplet call, decides it
     * for every instance. isActive returns it.
     */
    protected static boolean appletMode = true;
    protected static Toolkit toolkit;
    protected MediaLoader loaderThread;
    protected String gameId;
    protected boolean connecting = false;
    protected ClientSession chatRoom;
    protected Frame frame;
    protected JApplet applet;
    protected StatusLabel gamePanel;
    /**
     * Countdown value in seconds. setupGame subtracts the game's elapsed time from it while
     * watching.
     */
    protected int timeLeft;
    /**
     * port and host are filled only by readAppletParameters and used by onMediaLoaded for the
     * first connect.
     */
    private int port;
    private String host;
    /**
     * Query fragment of the form "item=<code>&affiliate=<value>", which loadPages merges into
     * every page link. It is null when no affiliate parameter was given.
     */
    protected String affiliateParams;
    protected String title;
    protected SoundPack soundPack;
    protected static final String DEFAULT_FONT_NAME = "Arial";
    /**
     * Index of this client in playerNames. It is -1 while watching and after a game ends.
     */
    protected byte myPlayerIndex;
    protected String username = "";
    protected String password;
    /**
     * Null until connect and again after shutdown. getGameNetwork returns null in those periods.
     */
    protected NetworkClient networker = null;
    private boolean watching;
    private String watchedGame;
    protected Logger logger;
    protected BrowserLauncher browserLauncher;
    protected GameSettings settings; 
   
    
    /**
     * Created once in initialize. setMode attaches and detaches them through setBaseListener and
     * setGameListener.
     */
    private MessageHandler baseListener;
    private ServerMessageHandler gameListener;
    protected Random random = null;
    /**
     * Setup countdown, started by onSetupStarted and cleared by onTimerExpired, handleEndOfGame or
     * cleanup.
     */
    protected CountdownTimer setupTimer;
    private BreakTimer breakTimer;
    private boolean registered = false;
    protected byte playerCount;
    /**
     * Current client state. setMode reads and writes it while holding lock.
     */
    private ClientState mode = ClientState.IN_CHATROOM;
    private boolean disconnected = false;
    private Font labelFont;
    private Font defaultFont;
    private boolean authenticated;
    private GameOptions gameOptions;
    protected DrawProposalDialog drawDialog;
    BreakRequestDialog breakDialog;
    JPanel mainPanel;
    JFrame popupFrame;
    ThemedTabbedPane tabbedPane;
    protected GameWindow gameWindow;
    private ResultsSearchPanel themeTarget;
    /**
     * Sized from the player count the server sends for each new game. getPlayerName and
     * onPlayerDefeated index into it.
     */
    private String[] playerNames;
    /**
     * Once set, onTurnChanged ignores further turn changes until a new setup or game resets it.
     */
    private boolean outOfMoves;
    /**
     * Guards terminate so teardown runs once. connect and login clear it again.
     */
    private boolean terminated = false;
    private boolean breakAgreed;
    private boolean breakRequested;
    private boolean drawRequested;
    private boolean opponentDisconnected;
    protected boolean announcePlayers;
    protected LoginHandler actionHandler;
    protected boolean debugMode;
    private RegistrationNoticeDialog registrationNotice;
    private ChatFilter chatFilter;
    private ChatFilter profanityFilter;
    /**
     * Five colour schemes, indexed 0 to 4. Each row is a {background, foreground} pair that
     * setColorScheme applies.
     */
    static final Color[][] themeColors = { { new Color(192, 192, 240), new Color(209, 209, 250) }, { new Color(250, 144, 144), new Color(250, 217, 217) },
            { new Color(220, 220, 148), new Color(244, 229, 194) }, { new Color(96, 224, 96), new Color(201, 250, 201) },
            { new Color(144, 144, 144), new Color(176, 176, 176) } };
    /**
     * Filter word lists that initialize loads into chatFilter and profanityFilter.
     */
    private static final String chatFilterUrl = "http://www.gameserver.example/olg/chatfilter.txt";
    private static final String profanityFilterUrl = "http://www.gameserver.example/olg/chatfilter_profane.txt";
    /**
     * Null until setColorScheme is called with a valid index. getBackgroundColor and
     * getForegroundColor can therefore return null before that.
     */
    private static Color backgroundColor;
    private static Color foregroundColor;
    protected String playerOneName;
    protected String playerTwoName;
    /**
     * Pairs of {text to find, replacement} that initialize adds to chatFilter.
     */
    private static final String[][] filterReplacements = new String[][] { { "gravon", " " }, { "http://www.gravon.net", "http://www.boardgamefan.example/stratego" },
            { "http://www.gravon.de", "http://www.boardgamefan.example/stratego" } };
    protected boolean debugEnabled;
    
    /**
     * Serialises setMode so the mode swap and the listener add or remove happen together.
     */
    final Object lock = new Object();
	 
	/**
	 * Updates the static appletMode and the browser launcher's applet context. Passing null
	 * switches to non-applet mode and gives the launcher a null context.
	 */
	void setApplet(final JApplet applet) {
		this.applet = applet;
		appletMode = applet != null;
		if (browserLauncher != null) browserLauncher.setAppletContext(applet != null ? applet.getAppletContext() : null);
	}
    
    protected void setShowNames(final boolean enabled) {
        // Persists the choice first, then forwards it to the chat session if one exists.
        settings.setShowNames(enabled);
        if (chatRoom != null) {
            chatRoom.setShowNames(enabled);
        }
    }

    protected void setSoundPack(final int index) {
        // The index is stored, then the matching pack is fetched from the shared MediaLoader.
        // playClip plays through this field.
        settings.setSoundPackIndex(index);
        soundPack = MediaLoader.getOrCreateInstance().getSoundPack(index);
    }

    protected void setBoardImage(final int index) {
        settings.setBoardIndex(index);
        // The game view may not exist yet, so only the setting is stored in that case. The view's
        // reset runs before the repaint.
        if (gamePanel != null) {
            gamePanel.reset();
            gamePanel.repaint();
        }
    }

    protected void setBackgroundImage(final int index) {
        // Only the stored index changes when no game view exists. Otherwise the view is repainted.
        settings.setBackgroundIndex(index);
        if (gamePanel != null) {
            gamePanel.repaint();
        }
    }

    /**
     * An out-of-range index changes nothing, not even the stored setting. The index is stored
     * through settings.setColorSchemeIndex, which initialize reads back.
     */
    protected void setColorScheme(final int i) {
        if (i < 0 || i >= themeColors.length) return;
        backgroundColor = themeColors[i][0];
        foregroundColor = themeColors[i][1];
        setBackground(backgroundColor);
        if (chatRoom != null) {
            chatRoom.setColors(backgroundColor, foregroundColor);
        }
        if (mainPanel != null) {
            mainPanel.setBackground(backgroundColor);
        }
        if (tabbedPane != null) {
            tabbedPane.setBackground(backgroundColor);
            // This writes a global UIManager default. It replaces the red placeholder that
            // initialize puts under the same key.
            UIManager.put("TabbedPane.contentAreaColor", backgroundColor);
            final int tabCount = tabbedPane.getTabCount();
            // Each tab header gets the lighter foreground colour, while each tab's content gets
            // the background colour.
            for (int i1 = 0; i1 < tabCount; i1++) {
                tabbedPane.setBackgroundAt(i1, foregroundColor);
                tabbedPane.getComponent(i1).setBackground(backgroundColor);
            }
        }
        if (gameWindow != null) {
            gameWindow.setColors(backgroundColor, foregroundColor);
        }
        if (themeTarget != null) {
            themeTarget.applyColors(backgroundColor, foregroundColor);
        }
        settings.setColorSchemeIndex(i);
    }

    public void setThemeTarget(final ResultsSearchPanel themeTarget) {
        this.themeTarget = themeTarget;
        // Colours are pushed at once only after a scheme has been applied. Otherwise the panel
        // receives them on the next setColorScheme.
        if (themeTarget != null && backgroundColor != null && foregroundColor != null) {
            themeTarget.applyColors(backgroundColor, foregroundColor);
        }
    }

    public static Color getBackgroundColor() {
        return backgroundColor;
    }

    public static Color getForegroundColor() {
        return foregroundColor;
    }

    @Override
    public boolean isActive() {
        return appletMode;
    }

    @Override
    public Frame getFrame() {
        // The frame is cached after the first success. While the panel has no Frame ancestor the
        // result stays null, and the walk is tried again on the next call.
        if (frame == null) {
            Component component = this, p = null;
            // Climbs the parent chain. The loop stops at the first Frame or at the root, where
            // getParent returns null.
            do {
                p = component.getParent();
                if (p != null) {
                    component = p;
                }
            } while (p != null && !(p instanceof Frame));
            if (p != null && p instanceof Frame) {
                frame = (Frame) p;
            }
        }
        return frame;
    }

    public abstract String getClientName();

    public abstract String getVersionString();

    @Override
    public abstract String getHostName();

    public abstract String getWindowTitle();

    public byte getPlayerIndex() {
        return myPlayerIndex;
    }

    public boolean requireRegistration() {
        // requireRegistration, checkRegistration and checkRegistrationAndShow each narrow to
        // showRegistrationDialog by fixing arguments. Here the dialog is shown and the sound is
        // played.
        return checkRegistration(true);
    }

    public boolean checkRegistration(final boolean showDialog) {
        return checkRegistrationAndShow(showDialog, true);

    }

    public boolean checkRegistrationAndShow(final boolean showDialog, final boolean playSound) {
        return showRegistrationDialog(showDialog, playSound, null);
    }

    protected boolean showRegistrationDialog(final boolean showDialog, final boolean playSound, final String dialogTitle) {
        // For a registered user this method only returns true. All the status text, sound and
        // dialog work happens only when the user is not registered.
        if (!registered) {
            displayStatus(Messages.get("SORRYREGUSERSONLY"));
            // The game panel shows text only during setup or play, so the notice is echoed there
            // only in those modes.
            if (ClientState.IN_GAME == mode || ClientState.IN_SETUP == mode) {
                gamePanel.showText(Messages.get("SORRYREGUSERSONLY"));
            }
            if (playSound) {
                playClip(Sounds.BZZT);
            }
            // The notice dialog is built once and reused. Its OK button is swapped for an image
            // button taken from the shared MediaLoader.
            if (registrationNotice == null) {
                registrationNotice = new RegistrationNoticeDialog(getFrame());
                final MediaLoader loader = MediaLoader.getOrCreateInstance();
                final ImageButton okButton = new ImageButton(loader.getButtonStackSmImages(), Messages.get("OKAY"));
                registrationNotice.replaceOkButton(okButton);
            }
            if (showDialog) {
                if (registrationNotice != null) {
                    if (dialogTitle != null) {
                        registrationNotice.setTitle(dialogTitle);
                    }
                    // The dialog background uses the lighter colour of the current scheme, which
                    // is null if no scheme was ever applied.
                    registrationNotice.setBackground(getForegroundColor());
                    registrationNotice.setVisible(true);
                }
            }
        }
        return registered;
    }

    public boolean isRegistered() {
        return registered;
    }

    void onPasswordEmailed(final boolean logout) {
        // The message stays on screen for three seconds because the calling thread sleeps. Then
        // the login dialog is disposed and the client is marked disconnected. logout moves the
        // client to QUITTING.
        displayStatus(Messages.get("PASSWORD_EMAILED"));
        loginDialog.showMessage(Messages.get("PASSWORD_COMING"));
        try {
            Thread.sleep(3000);
        } catch (final InterruptedException e) {
            logger.log(Level.WARNING, e.getMessage(), e);
            e.printStackTrace();
        }
        loginDialog.dispose();
        disconnected = true;
        if (logout) {
            setMode(ClientState.QUITTING);
        }
    }

    protected boolean isDisconnected() {
        return disconnected;
    }

    protected boolean isConnecting() {
        return connecting;
    }

    public BrowserLauncher getBrowserLauncher() {
        return browserLauncher;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    void finishLogin(final boolean success, final String reason) {
        // On success the login always counts as unregistered here. onAuthenticated then reads two
        // player names from reason.
        if (success) {
            onAuthenticated(false, reason);
        } else {
            String text = reason;
            // reason is first treated as a message key. If Messages has no such key, the raw
            // reason text is shown instead.
            try {
                text = Messages.get(reason);
            } catch (final MissingResourceException e) {
                logger.log(Level.WARNING, e.getMessage(), e);
                e.printStackTrace();
            }
            loginDialog.showMessage(text);
            displayStatus(text);
            try {
                // Holds the failure text on screen for five seconds before the dialog closes.
                Thread.sleep(5000);
            } catch (final InterruptedException e) {
            }
            if (loginDialog != null) {
                loginDialog.setVisible(false);
                loginDialog.dispose();
                loginDialog = null;
            }
            // After a failed login the registration page is opened, and a forced terminate then
            // takes the QUITTING path.
            browserLauncher.openRegistration();
            terminate(true);
        }
    }

    protected void setTimeLeft(final int seconds) {
        timeLeft = seconds;
    }

    public String getUsername() {
        return username;
    }

    protected String getPassword() {
        return password;
    }

    protected String getHost() {
        return host;
    }

    protected void bringLoginToFront() {
        if (loginDialog != null) {
            loginDialog.toFront();
        }
    }

    protected void onAuthenticated(final boolean registered, final String reason) {
        // Credentials are copied from the dialog before it is disposed, because later steps such
        // as loadKeyAndMessages and returnToChatRoom use the stored copies.
        if (loginDialog != null) {
            loginDialog.showMessage(Messages.get("AUTHENTICATION_SUCCESSFUL"));
            username = loginDialog.getUsername();
            password = loginDialog.getPassword();
            loginDialog.setVisible(false);
            loginDialog.dispose();
            loginDialog = null;
            playClip(Sounds.LOGIN_SUCCESS);
        }
        this.registered = registered;

        // A new game window is made on each authentication and registered with Messages. cleanup
        // unregisters it.
        gameWindow = createGameWindow();
        Messages.register(gameWindow);
        gameWindow.setColors(getBackgroundColor(), getForegroundColor());
        gamePanel.attach(gameWindow);
        // Unregistered logins carry two whitespace-separated names in reason. For example, "p1 p2"
        // gives playerOneName "p1" and playerTwoName "p2". With fewer than two tokens nextToken
        // throws NoSuchElementException.
        if (!registered) {
            final StringTokenizer tokenizer = new StringTokenizer(reason);
            playerOneName = tokenizer.nextToken();
            playerTwoName = tokenizer.nextToken();
        }
        chatRoom.setMuted(this.registered);
        chatRoom.loadKeyAndMessages(username, password, this.registered);
        chatRoom.setAutoRefresh(true);
        authenticated = true;
        setEnabled(true);
        // setMode runs before the requests below, so the chat session already knows the new state
        // when replies arrive.
        setMode(ClientState.IN_CHATROOM);
        // Only in applet mode is the hosting page's address sent to the server. The three requests
        // that follow go out in both modes and need a live networker.
        if (isActive()) getGameNetwork().sendDocumentBase(applet.getDocumentBase().toString());
        getGameNetwork().requestPlayers();
        getGameNetwork().requestGames();
        getGameNetwork().requestPages();
        displayStatus(Messages.get("AUTHENTICATION_SUCCESSFUL"));
    }

    protected void onAccessMessage(final String message) {
        // Expects the login dialog to still be open. Its fields are reset so the user can try
        // again.
        loginDialog.showMessage(Messages.get("ACCESS") + " " + message);
        displayStatus(Messages.get("ACCESS") + " " + message);
        loginDialog.resetFields();
    }

    protected void handleChatMessage(final String message) {
        if (chatRoom != null) {
            // Messages carry a one-character prefix and one more character before the text. The
            // rest begins with the sender's name token. For example, "1 bob: hi" gives the text
            // "bob: hi", the flag true and the name "bob". A message shorter than two characters
            // makes substring throw.
            String text = message.substring(2);
            final boolean startsWith = message.startsWith("1");
            if (chatFilter.isEnabled()) {
                text = chatFilter.filter(text);
            }
            if (profanityFilter.isEnabled()) {
                text = profanityFilter.filter(text);
            }
            // The name is read from the unfiltered message, so filtering never changes who a line
            // is attributed to.
            final StringTokenizer tokenizer = new StringTokenizer(message.substring(2));
            if (tokenizer.hasMoreTokens()) {
                String name = tokenizer.nextToken();
                if (name.length() > 1) {
                    // Drops the token's last character, such as the colon in "bob:". A
                    // one-character name is kept as is.
                    name = name.substring(0, name.length() - 1);
                }
                final ChatLine line = new ChatLine(name, text, startsWith, chatRoom.isIgnored(name));
                // Lines with the "g" prefix go to the game window only while in setup, game or
                // watching mode. All other lines go to the chat room.
                if (message.startsWith("g") && isActiveMode(mode)) {
                    gameWindow.showState(line);
                } else {
                    chatRoom.handleEvent(line);
                }
            }
        }
    }

    protected void resumeGame(final byte playerIndex, final GameState state) {
        // The index has to be set before setupGame, which hands it to the game window. A resumed
        // game is never watch-only.
        myPlayerIndex = playerIndex;
        setupGame(state, false);
        playClip(Sounds.GAME_RESUME);
    }

    protected void sendCommand(final String message) {
        sendCommandAsync(message, false);
    }
    
    /**
     * With wait set, only the writer is flushed and the message is not used. Otherwise a new
     * TimeoutDialogThread receives the message.
     */
    protected void sendCommandAsync(final String message, final boolean wait) {
    	if (wait) {
    		getGameNetwork().flush();
    	} else {
    		new TimeoutDialogThread(this, message).start();
    	}
    }
    
    

    void onPlayerDisconnected(final String name, final int seconds) {
        gamePanel.showText(name + " " + Messages.get("HAS_DISCONNECTED") + ". " + seconds + Messages.get("SECONDS_REMAIN") + ".");
        // isOpponentDisconnected reads this flag. onPlayerReturned and each new setup or game
        // clear it.
        opponentDisconnected = true;
    }

    void onPlayerReturned(final String name) {
        gamePanel.showText(name + " " + Messages.get("HAS_RETURNED"));
        playClip(Sounds.GAME_RESUME);
        opponentDisconnected = false;
    }

    public String getPlayerName(final short index) {
        String name = null;
        // Returns null for a negative or too-large index, and also before any game has filled
        // playerNames.
        if (playerNames != null && index < playerNames.length && index >= 0) {
            name = playerNames[index];
        }
        return name;
    }

    protected void setupGame(final GameState state, final boolean watchOnly) {
        // Clears the per-game flags so draw, break and disconnect state from an earlier game does
        // not carry over.
        outOfMoves = false;
        final String first = state.getInfo().getPlayerName(0);
        final String second = state.getInfo().getPlayerName(1);
        // The game tab is titled from the first two players, for example "a / b".
        tabbedPane.addTab(first + " / " + second, gamePanel);
        tabbedPane.setSelectedComponent(gamePanel);
        playerCount = (byte) state.getInfo().getPlayerCount();
        playerNames = new String[playerCount];
        drawRequested = false;
        breakRequested = false;
        opponentDisconnected = false;
        breakAgreed = false;
        gameOptions = state.getInfo().getOptions();
        gamePanel.setFlag(false);
        gamePanel.setColor((byte) -1, playerCount, (byte) gameOptions.getModeIndex());
        gamePanel.applyInfo(state.getInfo().getPlayerInfo());
        for (byte b = 0; b < playerCount; b++) {
            playerNames[b] = state.getInfo().getPlayerName(b);
        }
        // A watcher has no seat, so the index is forced to -1 before the window gets the player
        // list. The window is also kept hidden for watchers.
        if (watchOnly) {
            myPlayerIndex = -1;
        }
        gameWindow.setPlayers(playerNames, myPlayerIndex);
        gameWindow.setResizable(false);
        gameWindow.pack();
        gameWindow.setVisible(!watchOnly);
        // The base isFullScreen always returns false, so this branch runs only when a subclass
        // overrides it.
        if (isFullScreen()) {
            gameWindow.setExtendedState(gameWindow.getExtendedState() | 1);
        }
        gamePanel.applyState(state);
        // The state is applied before setMode. setMode then attaches the game listeners, because
        // neither WATCHING nor IN_GAME counts as active from the chat room.
        setMode(watchOnly ? ClientState.WATCHING : ClientState.IN_GAME);
        gamePanel.repaint();
        playClip(Sounds.PARLEY);
        // isWatching reads the flag set by watchGame, not the watchOnly argument. The elapsed time
        // is subtracted only when that flag is already set.
        if (isWatching()) {
            timeLeft -= state.getInfo().getElapsedTime();
        }

    }

    public boolean isWatching() {
        return watching;
    }

    void showError(final String message) {
        playClip(Sounds.BZZT);
        displayStatus(message);
    }

    protected void closePopup() {
        // Disposes the popup only while it is visible and then drops the reference. A hidden popup
        // is left alone.
        if (popupFrame != null && popupFrame.isVisible()) {
            popupFrame.setVisible(false);
            popupFrame.dispose();
            popupFrame = null;
        }
    }

    public void watchGame(String name, final boolean watch) {
        watching = watch;
        // A null name means "stop watching the remembered game": the server is told to stop, and
        // that game's channel flag is cleared.
        if (name == null) {
            name = watchedGame;
            getGameNetwork().stopWatching(name);
        } else {
            // Starting to watch remembers the name. A non-null name with watch false forgets it.
            watchedGame = watch ? name : null;
        }
        chatRoom.setChannelFlag(name, watching);
        // Leaving watch mode runs the common end-of-game teardown with EXIT_WATCH, which returns
        // the client to the chat room.
        if (!watching) {
            handleEndOfGame(GameResult.EXIT_WATCH);
        } else {
            closePopup();
        }
    }

    protected void onNewGame(final String s) {
        // The sound and status text appear only when announcements are on and the user is in the
        // chat room. The chat session always receives the line.
        if (announcePlayers && ClientState.IN_CHATROOM == mode) {
            playClip(Sounds.NEW_GAME);
            displayStatus(Messages.get("NEW_GAME") + ": " + s);
        }
        chatRoom.sendMessage(s);
    }

    void onBreakRefused(final String name) {
        breakRequested = false;
        playClip(Sounds.BREAK_REJECT);
        gamePanel.showText(name + " " + Messages.get("REFUSES_BREAK"));
    }

    void onBreakAccepted(final String name) {
        // An accepted break closes the game window. endBreak undoes the flag and refreshes the
        // view.
        breakAgreed = true;
        breakRequested = false;
        playClip(Sounds.BREAK_ACCEPT);
        gameWindow.close();
        gamePanel.showText(name + " " + Messages.get("ACCEPTS_BREAK"));
    }

    void startBreakTimer(final int minutes) {
        breakAgreed = true;
        gameWindow.close();
        // Replaces any earlier breakTimer reference. endBreak, handleEndOfGame with EXIT_WATCH, or
        // cleanup cancel it.
        breakTimer = new BreakTimer(minutes, 1, this);
    }

    void endBreak() {
        if (breakTimer != null) {
            breakTimer.cancel();
            breakTimer = null;
        }
        breakAgreed = false;
        playClip(Sounds.GAME_RESUME);
        gamePanel.refresh();
        // Re-syncs the window's connected state with the game panel once the break is over.
        gameWindow.setConnected(gamePanel.isActive());
    }

    protected void onDrawRefused(final String name) {
        if (drawRequested) {
            drawRequested = false;
        }
        playClip(Sounds.DRAW_REJECT);
        gamePanel.showText(name + " " + Messages.get("REFUSES_DRAW"));
    }

    protected void onBreakRequest(final String name, final int minutes) {
        // The server also echoes this client's own request, and that echo is ignored. Watchers see
        // only the text, without the accept or reject hint or a dialog.
        if (!username.equals(name)) {
            String message = name + " " + Messages.get("REQUESTS_A_BREAK") + ": " + minutes + Messages.get("MINUTES");
            if (!isWatching()) {
                message += " " + Messages.get("CLICK_ACCEPT_OR_REJECT") + ".";
                if (null == breakDialog) {
                    // Built once, with the network writer and label font current at that moment,
                    // then reused for later requests.
                    breakDialog = new BreakRequestDialog(getFrame(), Messages.get("BREAK_REQUEST"), true, getGameNetwork(), labelFont);
                }
                playClip(Sounds.BREAK_REQUEST);
                final Runnable runnable = new ShowBreakRequestTask(this, name, minutes);
                // The dialog work runs on the Swing event thread, directly when already on it and
                // otherwise through invokeLater.
                if (SwingUtilities.isEventDispatchThread()) {
                    runnable.run();
                } else {
                    SwingUtilities.invokeLater(runnable);
                }
            }
            gamePanel.showText(message);
        }

    }

    protected void hideDrawDialog() {
        if (drawDialog != null) {
            drawDialog.setVisible(false);
        }
    }

    protected void onDrawRequest(final String name) {
        // Same flow as onBreakRequest. Own echoes are skipped, and only players, not watchers, get
        // the dialog and sound.
        if (!username.equals(name)) {
            String message = name + " " + Messages.get("OFFERS_A_DRAW") + ".";
            if (!isWatching()) {
                message += " " + Messages.get("CLICK_ACCEPT_OR_REJECT") + ".";
                if (null == drawDialog) {
                    drawDialog = new DrawProposalDialog(getFrame(), Messages.get("DRAW_REQUEST"), true, getGameNetwork(), labelFont);
                }
                playClip(Sounds.DRAW_REQUEST);
                final Runnable runnable = new ShowDrawProposalTask(this, name);
                if (SwingUtilities.isEventDispatchThread()) {
                    runnable.run();
                } else {
                    SwingUtilities.invokeLater(runnable);
                }
            }
            gamePanel.showText(message);
        }
    }

    void onRoomJoin(final String name) {
        chatRoom.setPlayerName(name);
    }

    void onGameOver(final String s) {
        chatRoom.setNotice(s);
        displayStatus(Messages.get("GAME_OVER") + ": " + s);
        // The click sound plays only in the chat room. The notice and status text are shown in
        // every mode.
        if (ClientState.IN_CHATROOM == mode) {
            playClip(Sounds.CLICK);
        }
    }

    void onGameUpdated(final String s) {
        // Does nothing before the chat session exists.
        if (chatRoom != null) {
            chatRoom.setTitle(s);
            displayStatus(Messages.get("GAME_UPDATED") + ": " + s);
            if (ClientState.IN_CHATROOM == mode) {
                playClip(Sounds.CLICK2);
            }
        }
    }

    protected void handleEndOfGame(final GameResult result) {
        switch (result) {
        // Each outcome gets its own text and sound. WIN and GAMEWIN are treated the same.
        case LOSE:
            gamePanel.showText(Messages.get("LOSE_STRING"));
            displayStatus(Messages.get("LOSE_STRING"));
            playClip(Sounds.GAME_LOSE);
            break;
        case DRAW:
            gamePanel.showText(Messages.get("TIE_STRING"));
            displayStatus(Messages.get("TIE_STRING"));
            playClip(Sounds.GAME_DRAW);
            break;
        case WIN:
        case GAMEWIN:
            gamePanel.showText(Messages.get("WIN_STRING"));
            displayStatus(Messages.get("WIN_STRING"));
            playClip(Sounds.GAME_WIN);
            break;
        case EXIT_WATCH:
            // Leaving a watched game during a break cancels the break timer and refreshes the
            // view.
            if (breakTimer != null) {
                breakTimer.cancel();
                breakTimer = null;
                breakAgreed = false;
                gamePanel.refresh();
            }
            break;
        case FORCED_UNJOIN:
        case GAME_TERMINATED:
            // A game that ends before setup finishes must stop the setup countdown. Otherwise
            // onTimerExpired would later abandon a game that is already gone.
            if (setupTimer != null) {
                setupTimer.cancel();
                setupTimer = null;
            }
        }
        // The rest runs for every result. It resets the window, hides the dialogs, returns to
        // IN_CHATROOM, which makes setMode detach the game listeners, and removes the game tab on
        // the event thread.
        gameWindow.init();
        hideDrawDialog();
        if (breakDialog != null) {
            breakDialog.setVisible(false);
        }
        chatRoom.setJoining(false);
        closePopup();
        collectGarbage();
        setMode(ClientState.IN_CHATROOM);
        gamePanel.clear();
        final Runnable runnable = new RemoveTabTask(this);
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
        // Set last, after the teardown above, so no further move is attributed to this client.
        myPlayerIndex = -1;
    }

	public void collectGarbage() {
		try {
		    // Only asks the JVM for finalization and collection. Any exception is logged and
		    // swallowed.
		    System.runFinalization();
		    System.gc();
		} catch (final Exception e) {
		    logger.log(Level.WARNING, e.getMessage(), e);
		    e.printStackTrace();
		}
	}

    protected AudioClip loadAudioClip(final String name) {
        // Resolves the clip relative to the applet's code base, so applet must be set.
        return applet.getAudioClip(applet.getCodeBase(), name);
    }

	public void sendPacket(final Packet packet) {
		// Plays the packet's sound through the sound pack when sound is enabled. Nothing is sent
		// over the network here.
		if (null != packet && settings.isSoundEnabled()) {
		    soundPack.play(packet);
		}
	}

    @Override
    public void playClip(final AudioClip clip) {
        // A null clip is skipped quietly.
        if (clip != null) {
            clip.play();
        }
    }

    /**
     * Plays the sound through the current sound pack while sound is on.
     */
    public void playClip(final Sounds sound) {
        if (soundPack != null && settings.isSoundEnabled()) {
            soundPack.playSound(sound);
        }
    }

    protected void onSetupStarted(final String setupLine) {
        // The line's tokens are: player count, side, that many names, size, time, and an optional
        // extra. For example, "2 0 a b 1 30" gives 2 players, side 0, names a and b, size 1, time
        // 30 and extra 0.
        final StringTokenizer tokenizer = new StringTokenizer(setupLine);
        playerCount = Byte.parseByte(tokenizer.nextToken());
        playerNames = new String[playerCount];
        drawRequested = false;
        breakRequested = false;
        breakAgreed = false;
        opponentDisconnected = false;
        outOfMoves = false;
        final byte side = Byte.parseByte(tokenizer.nextToken());
        for (byte b = 0; b < playerCount; b++) {
            playerNames[b] = tokenizer.nextToken();
            // myPlayerIndex changes only when a name equals username. If none matches, it keeps
            // its earlier value.
            if (playerNames[b].equals(username)) {
                myPlayerIndex = b;
            }
        }
        // The tab title reads the first two names, so the line must list at least two players. The
        // tab itself is added on the event thread.
        final StringBuilder builder = new StringBuilder();
        builder.append(playerNames[0]);
        builder.append(" ");
        builder.append("/");
        builder.append(" ");
        builder.append(playerNames[1]);
        final Runnable runnable = new AddTabTask(this, builder);
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }        
        final byte size = Byte.parseByte(tokenizer.nextToken());
        final int time = Integer.parseInt(tokenizer.nextToken());
        int extra = 0;
        if (tokenizer.hasMoreTokens()) {
            extra = Integer.parseInt(tokenizer.nextToken());
        }
        // createGameOptions is a hook, so a subclass can return its own options type.
        gameOptions = createGameOptions(size, time, extra);
        gamePanel.setColor(side, playerCount, size);
        gameWindow.setGameSize(gameOptions.getModeIndex());
        gameWindow.setPlayers(playerNames, myPlayerIndex);
        gameWindow.setResizable(false);
        gameWindow.pack();
        gameWindow.setVisible(true);
        if (isFullScreen()) {
            gameWindow.setExtendedState(gameWindow.getExtendedState() | 1);
        }
        // Entering IN_SETUP from the chat room makes setMode attach the game listeners.
        setMode(ClientState.IN_SETUP);
        playClip(Sounds.PARLEY);
        // The countdown reports back through onTimerExpired.
        setupTimer = new CountdownTimer(5, 1, this);
    }

    protected void showPlayerInfo(final PlayerInfo info) {
        getGamePanel().applyInfo(info);
    }

    protected synchronized void onTimerExpired(final boolean expired) {
        // true cancels and clears the timer, which must not be null at that point. false with a
        // running timer abandons the game at the server. false after the timer was cleared does
        // nothing.
        if (expired) {
            setupTimer.cancel();
            setupTimer = null;
        } else if (setupTimer != null) {
            gamePanel.showText(Messages.get("TIMEXPIRED_ABANDONGAME"));
            getGameNetwork().abandonGame();
            setupTimer = null;
        }
    }

    protected void onPlayerEnter(final PlayerRecord player) {
        final String name = player.getName();
        if (announcePlayers) {
            // The sound plays only in the chat room. Status text follows the announce setting, and
            // the player is always added to the room and registered.
            if (ClientState.IN_CHATROOM == mode) {
                playClip(Sounds.PLAYER_ENTER);
            }
            displayStatus(name + " " + Messages.get("ARRIVED"));
        }
        chatRoom.addPlayer(player);
        PlayerRecord.register(player);
    }

    void onServerNotice(final String notice) {
        displayStatus(notice);
    }

    void onPlayerLeave(final String name) {
        // The leave sound plays only in the chat room. The player is always removed from the room.
        if (ClientState.IN_CHATROOM == mode) {
            playClip(Sounds.PLAYER_LEAVE);
        }
        chatRoom.removePlayer(name);
    }

    public StatusLabel getGamePanel() {
        return gamePanel;
    }

    public AbstractSender getGameNetwork() {
        // Returns null before connect and after shutdown, and many callers here dereference the
        // result directly.
        return networker != null ? networker.getWriter() : null;
    }

    protected void registerGameHandler(final MoveData move, final byte b) {
        // Handlers registered while disconnected are dropped, not queued.
        if (networker != null) {
            networker.registerGameHandler(move, b);
        }
    }

    protected void registerBaseHandler(final MoveData move, final byte b) {
        if (networker != null) {
            networker.registerBaseHandler(move, b);
        }
    }

    public ClientState getMode() {
        return mode;
    }

    protected void cleanup() {
        // Tears down the game window, chat link, login dialog and both timers. The networker is
        // left in place, because setMode and shutdown still need it.
        playClip(Sounds.PLAYER_LEAVE);
        if (gameWindow != null) {
        	debugLog("terminate: cleaning game chat room");
            gameWindow.init();
            Messages.unregister(gameWindow);
            gameWindow = null;
            // The game panel is detached from the old window so it does not keep a reference to
            // it.
            gamePanel.attach(null);
        }
        if (chatRoom != null) {
        	debugLog("terminate: cleaning chat room");
            chatRoom.disconnect();
        }
        if (loginDialog != null) {
            loginDialog.setVisible(false);
            loginDialog.dispose();
            loginDialog = null;
        }
        if (setupTimer != null) {
            setupTimer.cancel();
            setupTimer = null;
        }
        if (breakTimer != null) {
            breakTimer.cancel();
            breakTimer = null;
        }
        debugLog("terminate: setting m_terminated to true");
        // Setting terminated here keeps a second terminate call from running cleanup again.
        terminated = true;
        connecting = false;
    }

    protected void shutdown() {
        // Stops the media loader if it is still running. An exception from interrupt is only
        // logged.
        if (loaderThread != null && loaderThread.isAlive()) {
            try {
            	debugLog("Interrupting loader.");
                loaderThread.interrupt();
            } catch (final Exception e) {
                logger.log(Level.WARNING, e.getMessage(), e);
                e.printStackTrace();
            }
        }
        // The chat session reference is dropped only in applet mode.
        if (chatRoom != null && isActive()) {
            chatRoom = null;
            System.gc();
        }
        if (networker != null) {
            debugLog("terminate: stopping networker");
            // shutdown releases the networker. After that, getGameNetwork returns null until the
            // next connect.
            networker.terminate();
            networker = null;
        }
        // Through terminate, cleanup has already cleared connecting, so this reconnect branch runs
        // only when shutdown is called directly while connecting is still true.
        if (isConnecting() && !isRegistered() && null != getUsername() && getUsername().length() > 0) {
            connectToServer();
        }
    }

	protected void stopClient() {
		terminate(false);
	}

    protected synchronized void stopWithReason(final boolean flag, final String reason) {
        terminate(flag);
    }

    protected synchronized void terminate(final boolean force) {
    	debugLog("Client terminate().  m_terminated = " + terminated);
        // The chat session is marked disconnected on every call, even when teardown has already
        // run.
        setChatRoomVisible(false);
        if (!terminated) {
        	// Without force and while not connecting, the client keeps its networker and enters
        	// STATE_RECONNECTING. setMode then detaches the base listeners and opens the reconnect
        	// dialog.
        	if (!isConnecting() && !force) {
        		cleanup();
            	setMode(ClientState.STATE_RECONNECTING);
        	} else {
        		// QUITTING is set before cleanup and shutdown because setMode detaches listeners
        		// through networker, and shutdown nulls that field.
        		setMode(ClientState.QUITTING);
        		cleanup();
        		shutdown();
        	}        	
        }
    }

    public void destroyApplet() {
        debugLog("destroy()");
        // Forced teardown, then the registration notice is disposed. The MediaLoader singleton is
        // cleared so a later getInstance builds a fresh one.
        terminate(true);
        if (registrationNotice != null) {
            registrationNotice.setVisible(false);
            registrationNotice.dispose();
            registrationNotice = null;
        }
        loaderThread = null;
        MediaLoader.clearInstance();
    }

    public void startApplet() {
        debugLog("start");
        collectGarbage();
        setBackground(backgroundColor);
    }

    public void onPing(final long millis) {
    	debugLog("Ping delay: " + millis);
    }

    /**
     * Logs the exception, then posts a plain-text report to the server's report page. The report
     * holds the username, version, client name, applet flag, Java version, mode, the line being
     * processed and the stack trace. It runs on the calling thread, and an IOException is only
     * logged.
     */
    void reportException(final Exception e, final String processingLine) {
        final String urlString = "http://www.gameserver.example/olg/excreport.jsp";
        logger.log(Level.WARNING, processingLine, e);
        try {
            final URL url = new URL(urlString);
            final URLConnection connection = url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            final OutputStream outputStream = connection.getOutputStream();
            final PrintWriter writer = new PrintWriter(outputStream);
            if (username != null) {
                writer.println("Username: " + username);
            }
            writer.println("Version: " + getVersionString());
            writer.println(getClientName());
            writer.println("Applet: " + isActive());
            writer.println("Java: " + SystemProps.JAVA_VERSION);
            writer.println("Location: " + mode);
            if (processingLine != null) {
                writer.println("Processing line: " + processingLine);
            }
            e.printStackTrace(writer);
            writer.flush();
            writer.close();
            // Reading the reply completes the request. Each response line is only debug-logged.
            final InputStream inputStream = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader reader2 = new BufferedReader(reader);
            String line = null;
            try {
                while ((line = reader2.readLine()) != null) {
                	debugLog("line: " + line);
                }
            } finally {
                try {
                    reader2.close();
                    inputStream.close();
                } catch (final IOException ex) {
                }
            }
        } catch (final IOException ex2) {
            logger.log(Level.WARNING, ex2.getMessage(), ex2);
            debugLog(ex2.toString());
        }
    }

    protected NetworkClient createNetworker(final int port, String host) throws IOException {
        NetworkClient created = null;
        // With no host given, the applet's code-base host is used, so applet must be set in that
        // case.
        if (host == null) {
            created = new NetworkClient(applet.getCodeBase().getHost(), port, this, logger);
        } else {
            created = new NetworkClient(host, port, this, logger);
        }
        return created;
    }

    /**
     * Clearing terminated lets a later terminate run again. This always returns true.
     */
    protected boolean connect(final int port, final String host) throws IOException {
        disconnected = false;
        networker = createNetworker(port, host);
        chatRoom.setServerLink(networker.getWriter());
        setBaseListener(true);
        terminated = false;
        connecting = false;
        return true;
    }

    public boolean isConnected() {
        return networker != null && networker.isConnected();
    }

    private void setBaseListener(final boolean add) {
        // The chat session is attached and detached together with the base handler, so it receives
        // server messages only while they are attached.
        if (add) {
        	debugLog("Adding base listener...");
            networker.addListener(baseListener);
            if (chatRoom != null) {
                networker.addListener(chatRoom);
            }
        } else {
        	debugLog("Removing base listener...");
            networker.removeListener(baseListener);
            if (chatRoom != null) {
                networker.removeListener(chatRoom);
            }
        }
    }

    private void setGameListener(final boolean add) {
        // Game handlers are attached only while setMode sees an active mode. Removal skips a null
        // game window.
        if (add) {
        	debugLog("Adding game listener...");
            networker.addListener(gameListener);
            networker.addListener(gameWindow);
        } else {
        	debugLog("Removing game listener...");
            networker.removeListener(gameListener);
            if (gameWindow != null) {
                networker.removeListener(gameWindow);
            }
        }
    }

    public BaseGameApplet(final BrowserLauncher browserLauncher, final GameSettings settings) {
        // The public constructor creates a non-applet client. setApplet can supply an applet
        // later.
        this(null, browserLauncher, settings);
    }
    
    protected BaseGameApplet(final JApplet applet, final BrowserLauncher browserLauncher, final GameSettings settings) {
    	logger = Logger.getLogger("olgClientLogger");
        this.applet = applet;
        appletMode = this.applet != null;
        // A null settings argument gets a fresh GameSettings, so settings is never null after
        // construction.
        if (settings != null) {
            this.settings = settings;
        } else {
            this.settings = new GameSettings();
        }
        this.browserLauncher = browserLauncher;
        try {
            // A failure in system setup is logged, and construction continues.
            SystemSetup.init();
        } catch (final Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    public GameSettings getSettings() {
        return settings;
    }

    public void disconnect() {
        getChatRoom().shutdown();
    }

    void leave() {
        disconnect();
    }

    protected void setChatRoomVisible(final boolean visible) {
        // Safe to call before the chat session exists, in which case nothing happens.
        if (chatRoom != null) {
            chatRoom.setConnected(visible);
        }
    }

    public void changeLocale(final Locale locale) {
        if (chatRoom != null) {
            chatRoom.changeLocale(locale);
        }
    }

    public boolean isProfanityFilterEnabled() {
        // Reads profanityFilter, which initialize creates, so this needs initialize to have run.
        return profanityFilter.isEnabled();
    }

    protected void setPrivateWindowsEnabled(final boolean enabled) {
        settings.setPrivateWindowsEnabled(enabled);
        if (chatRoom != null) {
            chatRoom.setWindowsEnabled(enabled);
        }
    }

    protected void setProfanityFilter(final boolean enabled) {
        // The filter state and the stored setting are kept in step. initialize later restores the
        // filter from the setting.
        profanityFilter.setEnabled(enabled);
        settings.setProfanityFilterEnabled(enabled);
    }

    public static boolean isLocalized() {
        boolean localized = false;
        final Locale locale = Locale.getDefault();
        if (locale != null) {
            final String language = locale.getLanguage();
            final String country = locale.getCountry();
            // Returns true for a non-English language outside Canada and Japan, with a last clause
            // on Spanish and Spain. For example, fr_FR gives true, while en_GB, fr_CA and ja_JP
            // give false.
            if (!language.equals(Locale.ENGLISH.toString()) && !country.equals(Locale.CANADA.getCountry()) && !country.equals(Locale.CANADA_FRENCH.getCountry()) && !country.equals(Locale.JAPAN.getCountry()) && (!StringUtil.equals(language, "es", true) || StringUtil.equals(country, "ES", true))) {
                localized = true;
            }
        }
        return localized;
    }

    public boolean isFullScreen() {
        // The base client never runs full screen. setupGame and onSetupStarted change the window
        // state only when this is overridden.
        return false;
    }

    protected abstract String getResourceBase();

    protected abstract GameWindow createGameWindow();

    protected abstract ClientSession createChatRoom(final AppletContext p0);

    protected abstract LobbyPanel createBoardPanel(final ClientSession p0);

    protected abstract StatusLabel createGameView();

    protected abstract MessageHandler createBaseListener();

    protected abstract ServerMessageHandler createGameListener();

    protected abstract void connectToServer();

    protected GameOptions createGameOptions(final byte size, final int time, final int extra) {
        // Default options built from the setup line. Subclasses can override this.
        return new GameOptions(size, time, extra);
    }

    protected void initialize() throws MediaLoadException {
    	// Sets the mode directly, because setMode would touch the listeners and the networker is
    	// not created yet.
    	mode = ClientState.IN_CHATROOM;
        Messages.load(getResourceBase());
        Messages.setLocale(Locale.getDefault());
        if (baseListener == null) {
            baseListener = createBaseListener();
        }
        if (gameListener == null) {
            gameListener = createGameListener();
        }
        actionHandler = new ClientLoginHandler(this);
        // The filters are built once, but their word lists are fetched again on every call. A
        // failed fetch is logged and the filter keeps what it already had.
        if (chatFilter == null) {
            chatFilter = new ChatFilter();
            for (int i = 0; i < filterReplacements.length; i++) {
                chatFilter.addReplacement(filterReplacements[i][0], filterReplacements[i][1]);
            }
        }
        if (profanityFilter == null) {
            profanityFilter = new ChatFilter();
        }
        try {
            final URL url = new URL(chatFilterUrl);
            chatFilter.load(url);
            final URL url1 = new URL(profanityFilterUrl);
            profanityFilter.load(url1);
        } catch (final MalformedURLException e) {
            logger.log(Level.WARNING, e.getMessage(), e);
        } catch (final IOException e) {
            logger.log(Level.WARNING, e.getMessage(), e);
        }
        // Only the profanity filter's enabled state comes from the settings here.
        profanityFilter.setEnabled(settings.isProfanityFilterEnabled());
        random = new Random();
        // This client is the LoadListener the loader reports to. readAppletParameters starts the
        // loader after initialize succeeds.
        loaderThread = MediaLoader.getInstance(this);
        labelFont = new Font(DEFAULT_FONT_NAME, Font.BOLD, 14);
        defaultFont = new Font(DEFAULT_FONT_NAME, Font.BOLD, 14);
        setFont(defaultFont);
        // The chat session is created once and kept across calls.
        if (chatRoom == null) {
            chatRoom = createChatRoom(applet != null ? applet.getAppletContext() : null);
            chatRoom.setWindowsEnabled(settings.isPrivateWindowsEnabled());
        }
        setLayout(new BorderLayout(5, 0));
        final LobbyPanel lobbyPanel = createBoardPanel(chatRoom);
        // Temporary content-area colour. setColorScheme replaces it, unless the stored index is
        // out of range, in which case the colours are left unchanged.
        UIManager.put("TabbedPane.contentAreaColor", Color.red);
        tabbedPane = new ThemedTabbedPane(false);
        final ImageIcon icon = new ImageIcon(MediaLoader.getOrCreateInstance().getCloseIconImage());
        tabbedPane.setCloseIcon(icon);
        final ImageIcon icon1 = new ImageIcon(MediaLoader.getOrCreateInstance().getMaximizeImage());
        tabbedPane.setMaximizeIcon(icon1);
        tabbedPane.setOpaque(true);
        tabbedPane.setFont(defaultFont);
        tabbedPane.addListener(new ForfeitClickListener(this));
        tabbedPane.addListener(new TabSelectListener(this));
        mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.add("Center", lobbyPanel);
        // The main lobby tab is added as the first tab. The false argument is passed through to
        // ThemedTabbedPane.
        tabbedPane.addTab(Messages.get("MAIN"), mainPanel, false);
        setColorScheme(settings.getColorSchemeIndex());
        gamePanel = createGameView();
        add("Center", tabbedPane);
        // Passing from IN_CHATROOM to IN_CHATROOM changes no listeners, so this is safe while
        // networker is still null. It still notifies the chat session.
        setMode(ClientState.IN_CHATROOM);
        displayStatus(getWindowTitle());
    }

    protected abstract String getItemCode();

    public Font getDefaultFont() {
        return defaultFont;
    }

    public void readAppletParameters() {
        final String debugParam = "debug";
        final String manualParam = "manual";
        final String portParam = "port";
        final String falseText = "false";
        final String trueText = "true";
        final String affiliateParam = "affiliate";
        // If initialize fails, port and host are never set and the method returns before reading
        // any parameter. The detected language is stored first, so the menu built there checks it.
        settings.setLanguageIndex(MainMenuBar.detectLanguage().ordinal());
        try {
            initialize();
        } catch (final MissingResourceException | MediaLoadException e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            e.printStackTrace();
            return;
        }
        final String default_host = serverHost;
        final int default_port = defaultPort;
        // The debug parameter is honoured only when the hosting page sits on the game server's own
        // site.
        if (applet.getDocumentBase().toString().startsWith("http://www.gameserver.example/")) {
            final String debugValue = applet.getParameter(debugParam);
            if (debugValue != null) {
                debugMode = debugValue.equalsIgnoreCase(trueText);
            }
        }
        String server = default_host;
        final String manualValue = applet.getParameter(manualParam);
        // Any "manual" value other than "false" is used as the server host name.
        if (manualValue != null && !manualValue.equals(falseText)) {
            server = manualValue;
        }
        final String affiliateValue = applet.getParameter(affiliateParam);
        if (affiliateValue != null && affiliateValue.length() > 0) {
            affiliateParams = "item=" + getItemCode() + "&affiliate=" + affiliateValue;
        } else {
            affiliateParams = null;
        }
        final String portText = applet.getParameter(portParam);
        int parseInt;
        try {
            // A missing parameter also ends here, because parseInt of null throws
            // NumberFormatException, so the port falls back to the default.
            parseInt = Integer.parseInt(portText);
        } catch (final NumberFormatException e) {
            logger.log(Level.WARNING, e.getMessage(), e);
            parseInt = default_port;
        }
        port = parseInt;
        host = server;
        // The loader starts only once the port and host are set, because onMediaLoaded connects
        // with them.
        loaderThread.start();
    }

    protected void returnToChatRoom() {
        // Logs in again with the credentials saved in onAuthenticated, so the dialog is filled
        // rather than left empty for typing.
        setMode(ClientState.IN_CHATROOM);
        login(username, password);
    }

    protected void loginPrompt() {
    	login(null, null);
    }

    protected void login(final String user, final String pass) {
        // Clears terminated so a later terminate can run again. networker must exist here, because
        // its pinger is wired to onPing.
        terminated = false;
        connecting = false;
        networker.getPinger().setListener(this);
        setChatRoomVisible(true);
        loginDialog = new LoginDialog(actionHandler, getFrame(), getBackgroundColor(), getForegroundColor(), MediaLoader.getOrCreateInstance().getButtonStackImages());
        loginDialog.setResizable(false);
        // With both credentials given, the dialog is filled and the true flag is passed. Otherwise
        // the dialog is shown empty for the user to type in.
        if (user != null && pass != null) {
            loginDialog.fillCredentials(user, pass, true);
        } else {
            loginDialog.requestFocus();
            loginDialog.setVisible(true);
        }
    }

    public String getGameIdText() {
        return gameId;
    }

    protected void revalidateLayout() {
        validate();
    }

    @Override
    public void onMediaLoaded() {
        // Loading is done. Only in applet mode does this go on to connect and prompt for login.
        displayStatus(Messages.get("IMAGE_LOADING_COMPLETE"));
        if (chatRoom != null) {
            chatRoom.notifyConnected();
        }
        if (isActive()) {
            try {
                connect(port, host);
                loginPrompt();
            } catch (final IOException e) {
                logger.log(Level.WARNING, e.getMessage(), e);
                new ErrorDialog(appletMode);
                setMode(ClientState.QUITTING);
                destroyApplet();
            }
        }
    }

    public ClientSession getChatRoom() {
        return chatRoom;
    }

    public GameOptions getGameOptions() {
        return gameOptions;
    }

    private boolean isActiveMode(final ClientState state) {
        // These three modes make up the set for which the game handlers stay attached.
        return state == ClientState.IN_SETUP || state == ClientState.IN_GAME || state == ClientState.WATCHING;
    }

    protected void setMode(final ClientState newMode) {
    	ClientState previous;
    	synchronized (lock) {
    		previous = mode;
    		mode = newMode;
	        // Game handlers are added when entering the active set and removed when leaving it.
	        // For example, IN_CHATROOM to IN_SETUP adds them, IN_SETUP to IN_GAME changes nothing,
	        // and IN_GAME to IN_CHATROOM removes them.
	        final boolean active = isActiveMode(mode);
	        final boolean wasActive = isActiveMode(previous);
	        if (active && !wasActive) {
	            setGameListener(true);
	        } else if (!active && wasActive) {
	            setGameListener(false);
	        }
	        // Base handlers are removed on entering STATE_RECONNECTING and are added back only on
	        // the move from STATE_RECONNECTING to IN_CHATROOM.
	        if (mode == ClientState.IN_CHATROOM && previous == ClientState.STATE_RECONNECTING) {
	            setBaseListener(true);
	        } else if (mode == ClientState.STATE_RECONNECTING) {
	            setBaseListener(false);
	        }
    	}
    	debugLog("Changing mode: " + previous + "->" + newMode);
        // The UI work runs outside the lock, using the field just written.
        switch (mode) {
            case QUITTING: {
                if (chatRoom != null) {
                    chatRoom.setAutoRefresh(false);
                }
                tabbedPane.remove(gamePanel);
                // On quitting, an unregistered user triggers a DelayedStartThread, but only if a
                // registration page link was loaded.
                if (!isRegistered() && PageLink.find(BrowserLauncher.REGISTRATION_PAGE) != null) {
                	new DelayedStartThread(this).start();
                }
                break;
            }
            // IN_GAME shows its status text and then falls through to repaint, the same as
            // WATCHING and IN_SETUP.
            case IN_GAME: {
                displayStatus(Messages.get("THE_GAME_BEGINS"));
            }
            case WATCHING:
            case IN_SETUP: {
                gamePanel.repaint();
                break;
            }
            case STATE_RECONNECTING: {
                if (chatRoom != null) {
                    chatRoom.setAutoRefresh(false);
                }
                // The reconnect dialog gets the cached frame field and the current networker.
                final ReconnectDialog dialog = new ReconnectDialog(frame, networker, this);
                dialog.startTimer(Messages.get("SYSTEM"), " " + Messages.get("ATTEMPTING_TO_RECONNECT"));
                dialog.setVisible(true);
                dialog.requestFocus();
                break;
            }
  		
        }
        // The chat session is told about every call, including a call that repeats the current
        // mode.
        if (chatRoom != null) {
            chatRoom.notifyState(newMode);
        }
    }

    public JApplet getJApplet() {
        return applet;
    }

    public void displayStatus(final String s) {
        // Both status methods need an applet, since they write to the host's status bar.
        applet.showStatus(s);
    }

    public void setStatusMessage(final String s) {
        applet.showStatus(s);
    }

    protected abstract void onPlayerTurn(final byte p0);

    void onPlayerDefeated(final String data) {
        // The first token is the defeated player's index. For any other player it is used to index
        // playerNames.
        final byte defeated = Byte.parseByte(new StringTokenizer(data).nextToken());
        if (defeated == myPlayerIndex) {
            displayStatus(Messages.get("YOU_HAVE_BEEN_DEFEATED"));
        } else {
            displayStatus(playerNames[defeated] + " " + Messages.get("HAS_BEEN_VANQUISHED"));
        }
        gamePanel.setLevel(defeated);
        onPlayerTurn(defeated);
        // A watcher stops watching after any defeat. A player only repaints.
        if (isWatching()) {
            watchGame(null, false);
        } else {
            repaint();
        }
    }

    public boolean isOutOfMoves() {
        return outOfMoves;
    }

    public void markOutOfMoves() {
        outOfMoves = true;
    }

    protected short getTurnTimeout() {
        return gamePanel.getCode();
    }

    protected void onTurnChanged(final boolean myTurn) {
        // Ignored once the client has given up its moves.
        if (!isOutOfMoves()) {
            gamePanel.setActive(myTurn);
            if (myTurn) {
                // On this client's turn there are three cases. If it may move, it is prompted. If
                // it may not but the panel is ready, it reports a loss. Otherwise it reports a
                // draw. Either report stops further turns.
                if (gamePanel.isAllowed(myPlayerIndex)) {
                    displayStatus(Messages.get("ITS_YOUR_TURN"));
                    gameWindow.setAutoRefresh(myTurn);
                } else if (gamePanel.isReady()) {
                    gamePanel.showText(Messages.get("YOU_CANT_MOVE_YOU_LOSE"));
                    markOutOfMoves();
                    getGameNetwork().sendLoss();
                } else {
                    gamePanel.showText(Messages.get("NO_ONE_CAN_MOVE_DRAW"));
                    markOutOfMoves();
                    getGameNetwork().sendDraw();
                }
            } else {
                // false reaching this point means the turn was lost, so the timeout text and buzz
                // are shown.
                gamePanel.showText(Messages.get("TIMEOUT_LOST_YOUR_TURN"));
                playClip(Sounds.BZZT);
            }
        }
    }

    public void setDrawRequested(final boolean requested) {
        drawRequested = requested;
    }

    public void setBreakRequested(final boolean requested) {
        breakRequested = requested;
    }

    public boolean isBreakAgreed() {
        return breakAgreed;
    }

    public boolean isDrawRequested() {
        return drawRequested;
    }

    public boolean isBreakRequested() {
        return breakRequested;
    }

    public boolean isOpponentDisconnected() {
        return opponentDisconnected;
    }

    protected void loadPages(final String data) {
        // data is a whitespace-separated list of name and address pairs. A trailing name without
        // an address makes nextToken throw, and that exception is not caught here.
        final StringTokenizer tokenizer = new StringTokenizer(data);
        int i = 0;
        while (tokenizer.hasMoreTokens()) {
            try {
                final String name = tokenizer.nextToken();
                String url = tokenizer.nextToken();
                // With an affiliate set, its fragment goes first in the query. For example, "page"
                // becomes "page?item=C&affiliate=A", and "page?x=1" becomes
                // "page?item=C&affiliate=A&x=1".
                if (affiliateParams != null) {
                    final int indexOf = url.indexOf(63);
                    if (indexOf == -1) {
                        String withMark = url + "?";
                        url = withMark + affiliateParams;
                    } else {
                        final String query = url.substring(indexOf + 1);
                        final String base = url.substring(0, indexOf + 1) + affiliateParams;
                        final String joined = base + "&";
                        url = joined + query;
                    }
                }
                final PageLink page = new PageLink(name, url, i);
                debugLog("built wpl: " + name + ": " + url);
                PageLink.add(page);
                debugLog("pages size: " + PageLink.count());
            } catch (final MalformedURLException e) {
                logger.log(Level.WARNING, e.getMessage(), e);
                e.printStackTrace();
            }
            // The counter also advances when a link fails to parse, so each index stays tied to
            // its position in data.
            ++i;
        }
        getChatRoom().showWebPages();
        // Auto-refresh is turned on only for an unregistered user who is still connected.
        if (!isRegistered() && !isDisconnected()) {
            getChatRoom().setAutoRefresh(true);
        }
    }

    public void debugLog(final String message) {
        // Output goes to standard out only when the "debug" parameter enabled debugMode.
        if (debugMode) {
            System.out.println(message);
        }
    }
	
	@Override
	public void stop() {
		// nothing to be done here.
	}

	@Override
	public Component getDisplayComponent() {
		// The panel itself is the component the host displays.
		return this;
	}

	@Override
	public void onSoundsLoading() {
		displayStatus(Messages.get("LOADING_SOUNDS"));
	}

	@Override
	public void onSoundsLoaded(final AudioClip[] clips) {
		displayStatus(Messages.get("SOUNDS_LOADED"));

	}

	@Override
	public Applet getApplet() {
		return this.getJApplet();
	}

}
