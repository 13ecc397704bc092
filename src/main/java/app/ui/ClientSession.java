/*
 * Client-side session that turns user actions and server callbacks into calls on the server link,
 * the browser launcher or the applet, and into numbered LobbyEvents sent to java.util.Observable
 * observers. The menu tabs from the subclass observe every event, and each private chat window is
 * added as an observer once it is opened. Typed input goes through processInput: slash commands go
 * to handleCommand, and other text is sent as public chat or as private messages. Server command
 * codes arrive through dispatch. The joining flag, the ignore list, the per-user private chat
 * timestamps and the open window map are state shared by these paths. setServerLink must be called
 * before any method that sends, because serverLink starts as null.
 */
package app.ui;

import com.metaforge.olg.GameInfo;
import com.metaforge.olg.Packet;
import com.metaforge.olg.PacketListener;
import com.metaforge.olg.MessageHistory;
import com.metaforge.olg.GameInfoListener;
import com.metaforge.olg.ChatLine;
import com.metaforge.olg.PlayerRecord;
import com.metaforge.olg.MoveData;
import com.metaforge.olg.SoundPlayer;
import com.metaforge.olg.Sounds;
import com.metaforge.util.Messages;
import com.metaforge.util.StringUtil;
import com.metaforge.util.LocaleListener;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.image.ImageProducer;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Observable;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Subclasses provide the menu tabs, the icon, packet handling and the option-bit check.
 */
public abstract class ClientSession extends Observable implements
		PacketListener, GameInfoListener, MoveData, LocaleListener, SoundPlayer {

	/**
	 * Counts chat lines passed to handleEvent, private and public alike.
	 */
	protected int updateCount = 0;
	public static final int DEFAULT_LIMIT = 150;

	/**
	 * Ignore list keyed by user name. The value is always this session and acts only as a marker,
	 * because lookups use containsKey and removal checks for a non-null previous value.
	 */
	protected final Hashtable<String, ClientSession> ignoredUsers;
	/**
	 * Holds the time in milliseconds of the last confirmed private chat with each user, for the
	 * 30-second cooldown in openPrivateChat. disconnect does not clear it.
	 */
	protected final Hashtable<String, Long> joinTimes;
	protected boolean adminMode = false;
	protected PlayerRecord ownRecord;
	/**
	 * Null until setServerLink is called; every method that talks to the server dereferences it.
	 */
	protected AbstractSender serverLink;
	/**
	 * Set by enterRoom from its flag, and cleared by joinGame after the join event has been
	 * dispatched.
	 */
	protected boolean joinPending;
	private MessageHistory messageHistory;
	/**
	 * When false, handleEvent opens no new private chat windows and drops hidden existing ones.
	 * WindowUpdater also checks it before showing a window.
	 */
	boolean windowsEnabled;
	protected final BrowserLauncher browserLauncher;
	protected final ServerApi urlBuilder;
	protected final AppletContext appletContext;
	protected final FkeyMacroTable messageTable;
	protected final BaseGameApplet clientApp;
	protected final MainMenuBar tabs;
	/**
	 * FkeyLoader appends the user name to this address to load the function-key macro table.
	 */
	protected static final String FKEY_EDIT_URL = "http://www.games.example/olg/fkeyEdit.jsp?action=LOAD&name=";
	/**
	 * Null until a subclass assigns it. disconnect disposes it and resets it to null, and
	 * addCloseListener needs it to be non-null.
	 */
	protected JFrame frame;
	protected boolean joining = false;
	/**
	 * Room of the latest join request sent by requestJoin; starts as "none".
	 */
	private String currentJoinTarget = "none";
	/**
	 * truncate cuts outgoing chat text to this many characters.
	 */
	public static final int MAX_TEXT_LENGTH = 200;
	/**
	 * handleCommand matches these command words without regard to case.
	 */
	public static final String COPY_CMD = "copy";
	public static final String MEM_CMD = "mem";
	public static final String SOUND_CMD = "sound";
	public static final String IGNORE_CMD = "ignore";
	public static final String UNIGNORE_CMD = "unignore";
	public static final String CUSTOMIZE_CMD = "customize";
	public static final String TAZE_CMD = "taze";
	public static final String MUZZLE_CMD = "muzzle";
	public static final String UNMUZZLE_CMD = "unmuzzle";
	public static final String KILLSERVER_CMD = "killserver";
	public static final String ADMIN_CMD = "admin";
	/**
	 * Filled on first use by copyText with the system clipboard. Because the field is static, all
	 * sessions share it.
	 */
	public static Clipboard clipboard = null;
	/**
	 * Minimum gap between two confirmed private chat opens with the same user.
	 */
	private static final long JOIN_COOLDOWN_MS = 30000L;
	/**
	 * Private chat windows keyed by player name. Every access is synchronized on the map itself,
	 * while adding or removing a window as an observer happens outside the lock.
	 */
	HashMap<String, PrivateChatWindow> openWindows = new HashMap<>();
	/**
	 * Codes that dispatch handles, each with its own case there; getCommandCodes returns this
	 * array.
	 */
	private static final byte[] commandCodes = { 102, 103, 61, 91, 123, 105, 117, 125 };

	public ClientSession(BaseGameApplet clientApp, BrowserLauncher browserLauncher,
			AppletContext appletContext) {
		ignoredUsers = new Hashtable<>();
		joinTimes = new Hashtable<>();
		this.clientApp = clientApp;
		this.windowsEnabled = true;
		// Registers for locale changes, which arrive through changeLocale and are rebroadcast as
		// an event.
		Messages.addListener(this);
		this.browserLauncher = browserLauncher;
		this.urlBuilder = new ServerApi();
		this.appletContext = appletContext;
		this.messageHistory = new MessageHistory();
		messageTable = new FkeyMacroTable();
		// createTabs is abstract and runs inside this constructor, so a subclass version cannot
		// rely on its own field initializers yet. The result becomes an observer and sees every
		// event dispatched after this point.
		tabs = createTabs();
		addObserver(tabs);
		joinPending = false;
	}

	public void setWindowsEnabled(boolean enabled) {
		windowsEnabled = enabled;
	}

	public MessageHistory getMessageHistory() {
		return messageHistory;
	}

	public String getClientName() {
		return clientApp.getVersionString();
	}

	public boolean hasAppletContext() {
		return appletContext != null;
	}

	public AppletContext getAppletContext() {
		return appletContext;
	}

	public void setServerLink(AbstractSender serverLink) {
		this.serverLink = serverLink;
	}

	public void changeLocale(Locale locale) {
		dispatchEvent(1, locale);
	}

	public void showWebPages() {
		fireEvent(44);
		getTabs().updateWebPages();
		getTabs().setMenuEnabled(MenuId.WEBPAGES, true);
	}

	public Image createImage(ImageProducer p) {
		return clientApp.createImage(p);
	}

	public void notifyConnected() {
		fireEvent(90);
	}

	public void showAbout() {
		fireEvent(30);
	}

	public void setConnected(boolean b) {
		dispatchEvent(29, Boolean.valueOf(b));
	}

	/**
	 * The message loader starts only when a user name is given. Both loaders run on their own threads,
	 * so their results arrive after this method returns.
	 */
	public void loadKeyAndMessages(String username, String password, boolean registered) {
		// The registered flag is dispatched whether or not either loader starts.
		dispatchEvent(45, Boolean.valueOf(registered));

		if (!StringUtil.isBlank(username)) {
			new FkeyLoader(this, "FKEY", username).start();

			if (!StringUtil.isBlank(password)) {
				new OmsgLoader(this, "OMSGS", username, password).start();
			}
		}
	}

	public String getMessage(int i) {
		return messageTable.nameOf(i);
	}

	@Override
	public void showGameInfo(GameInfo info) {
		dispatchEvent(2, info);
	}

	public void enterRoom(String room) {
		enterRoom(room, false);
	}

	public void enterRoom(String room, boolean joining_) {
		// Recorded before the room request goes out, so isJoinPending is already true when the
		// server answers.
		joinPending = joining_;
		serverLink.joinRoom(room);
	}

	protected void joinGame(String params) {
		// GameInfo.parse turns the raw server parameters into the event payload. joinPending is
		// cleared only afterwards, so observers still see it set while they handle the event.
		dispatchEvent(12, GameInfo.parse(params));
		joinPending = false;
	}

	public boolean isJoinPending() {
		return joinPending;
	}

	public void setMuted(boolean mute) {
		dispatchEvent(3, Boolean.valueOf(mute));
	}

	public void setAutoRefresh(boolean b) {
		dispatchEvent(27, Boolean.valueOf(b));
	}

	public void sendMessage(String s) {
		dispatchEvent(6, s);
	}

	/**
	 * Branches on the first word after the slash; text is not used. Only the next token is taken
	 * as the argument, so "/ignore bob smith" ignores only "bob". Commands that need a name do
	 * nothing without one, and any unknown word is dispatched as event 99 with the word as its
	 * data.
	 */
	void handleCommand(String text, String command, StringTokenizer st) {
		String args;

		if (command.equalsIgnoreCase(COPY_CMD)) {
			fireEvent(15);
		} else if (command.equalsIgnoreCase(MEM_CMD)) {
			collectGarbage();
		} else if (command.equalsIgnoreCase(SOUND_CMD)) {
			fireEvent(22);
		} else if (command.equalsIgnoreCase(IGNORE_CMD)) {
			if (st.hasMoreTokens()) {
				args = st.nextToken();
				addIgnored(args);
				dispatchEvent(16, args);
			}
		} else if (command.equalsIgnoreCase(UNIGNORE_CMD)) {
			if (st.hasMoreTokens()) {
				args = st.nextToken();

				if (removeIgnored(args)) {
					dispatchEvent(17, args);
				}
			}
		} else if (command.equalsIgnoreCase(CUSTOMIZE_CMD)) {
			// Starts empty, so /customize with no argument still sends an empty string to the
			// server.
			args = "";

			if (st.hasMoreTokens()) {
				args += st.nextToken();
			}

			serverLink.customize(args);
			dispatchEvent(19, args);
		} else if (command.equalsIgnoreCase(TAZE_CMD)) {
			if (st.hasMoreTokens()) {
				args = st.nextToken();
				serverLink.taze(args);
				dispatchEvent(20, args);
			}
		} else if (command.equalsIgnoreCase(MUZZLE_CMD)) {
			if (st.hasMoreTokens()) {
				args = st.nextToken();
				serverLink.setMuzzled(args, true);
				dispatchEvent(39, args);
			}
		} else if (command.equalsIgnoreCase(UNMUZZLE_CMD)) {
			if (st.hasMoreTokens()) {
				args = st.nextToken();
				serverLink.setMuzzled(args, false);
				dispatchEvent(39, args);
			}
		} else if (command.equalsIgnoreCase(KILLSERVER_CMD)) {
			serverLink.killServer();
		} else if (command.equalsIgnoreCase(ADMIN_CMD)) {
			// Each /admin flips the flag rather than setting it.
			adminMode = !adminMode;
		} else {
			dispatchEvent(99, command);
		}
	}

	protected void fireEvent(int eventCode) {
		dispatchEvent(eventCode, null);
	}

	/**
	 * java.util.Observable notifies only after setChanged, so without that call no event would
	 * reach anyone. Observers run synchronously on the calling thread, which includes the
	 * OmsgLoader thread.
	 */
	protected void dispatchEvent(int eventCode, Object eventData) {
		setChanged();
		notifyObservers(new LobbyEvent(eventCode, eventData));
	}

	public void disconnect() {
		// The event fires before player records, the own record and the ignore list are cleared,
		// so observers can still read them while handling it.
		fireEvent(4);
		PlayerRecord.removeAll();
		ownRecord = null;
		ignoredUsers.clear();

		if (frame != null) {
			frame.setVisible(false);
			frame.dispose();
			frame = null;
		}
	}

	public void setShowNames(boolean b) {
		dispatchEvent(49, Boolean.valueOf(b));
	}

	public void removePlayer(String name) {
		// The record is removed before the event, so observers no longer find it by lookup.
		PlayerRecord.remove(name);
		dispatchEvent(7, name);
	}

	public void sendShortAttribute(String name, short val) {
		// Attribute events carry a two-element array: the attribute name, then the boxed value.
		Object[] tmp = new Object[2];
		tmp[0] = name;
		tmp[1] = new Short(val);
		dispatchEvent(36, tmp);
	}

	public void sendBooleanAttribute(String name, boolean val) {
		Object[] tmp = new Object[2];
		tmp[0] = name;
		tmp[1] = val;
		dispatchEvent(38, tmp);
	}

	public void sendByteAttribute(String name, byte val) {
		Object[] tmp = new Object[2];
		tmp[0] = name;
		tmp[1] = new Byte(val);
		dispatchEvent(37, tmp);
	}

	public void setPlayerName(String playerName) {
		dispatchEvent(8, playerName);
	}

	public void setTitle(String title) {
		dispatchEvent(9, title);
	}

	public void setNotice(String notice) {
		dispatchEvent(26, notice);
	}

	public void setDebug(boolean b) {
		dispatchEvent(10, Boolean.valueOf(b));
	}

	public boolean removeIgnored(String elem) {
		return ignoredUsers.remove(elem) != null;
	}

	public void addIgnored(String elem) {
		ignoredUsers.put(elem, this);
	}

	public boolean isIgnored(String elem) {
		return ignoredUsers.containsKey(elem);
	}

	public void setColors(Color background, Color foreground) {
		// Two separate events: background first, then foreground.
		dispatchEvent(34, background);
		dispatchEvent(35, foreground);
	}

	public void setChannelFlag(String chan, boolean b) {
		// 32 when the flag is set, 33 when it is cleared; the channel name is the data.
		dispatchEvent((b ? 32 : 33), chan);
	}

	public void sendInfo(String playerName, String newinfo) {
		if (newinfo == null)
			newinfo = "";

		serverLink.sendInfo(playerName, newinfo);
	}

	public void requestCopy() {
		fireEvent(15);
	}

	public void addPlayer(PlayerRecord player) {
		// ownRecord is taken only from the first record whose name matches the user. Later calls
		// still dispatch, but do not replace it until disconnect nulls it.
		if ((ownRecord == null) && player.getName().equals(clientApp.getUsername()))
			ownRecord = player;

		dispatchEvent(5, player);
	}

	public void copyText(String text) {
		try {
			// The clipboard is fetched once and cached. Any exception is printed and not rethrown.
			if (clipboard == null)
				clipboard = Toolkit.getDefaultToolkit()
						.getSystemClipboard();

			clipboard.setContents(new StringSelection(text), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isAdminMode() {
		return adminMode;
	}

	public void tazePlayer(String playerName) {
		serverLink.taze(playerName);
		dispatchEvent(20, playerName);
	}

	public void openRankings() {
		browserLauncher.openRankings();
	}

	public void openResults() {
		browserLauncher.openResults();
	}

	public void openRegistration() {
		browserLauncher.openRegistration();
	}

	public void openMessageBoard() {
		browserLauncher.openMessageBoard();
	}

	public void openInstructions() {
		browserLauncher.openChatroomInstructions();
	}

	public void sniffAlias(String s) {
		browserLauncher.sniffAlias(s);
		dispatchEvent(47, s);
	}

	public void setMuzzled(String playerName, boolean b) {
		serverLink.setMuzzled(playerName, b);
		dispatchEvent(39, playerName);
	}

	public void setUnmuzzled(String playerName, boolean b) {
		serverLink.setUnmuzzled(playerName, b);
		dispatchEvent(40, playerName);
	}

	public void shutdown() {
		// connecting is set before the link closes. serverLink may still be null if it was never
		// set.
		clientApp.connecting = true;

		if (serverLink != null)
			serverLink.close();

		clientApp.terminate(true);
	}

	public void openUrl() {
		// Built from the current user name and server host; a malformed result is only printed.
		String url = urlBuilder.buildUrl(getUserName(), getServerAddress());
		boolean debug = false;

		try {
			browserLauncher.openUrl(url, debug);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refused while an earlier join is still in progress. A room with no GameInfo entry is
	 * allowed; a known private room is allowed only when the applet reports the user as
	 * registered. Returns true only when the request was actually sent.
	 */
	public boolean requestJoin(String room, String account) {
		boolean success = false;

		if ((room != null) && !isJoining()) {
			GameInfo info = GameInfo.lookup(room);

			if ((info == null) || !info.isPrivate()
					|| clientApp.isRegistered()) {
				// The joining flag and the target are set before the request is sent. A second
				// call is then refused until dispatch or cancelJoin clears the flag.
				setJoining(true);
				currentJoinTarget = room;
				clientApp.debugLog("Requesting join: " + currentJoinTarget);
				serverLink.requestJoin(currentJoinTarget, account);
				success = true;
			}
		}

		return success;
	}

	public boolean sendRequest(int command, int id, String playerName,
			String msg) {
		serverLink.sendRequest(command, id, playerName, msg);
		return true;
	}

	public void sendPair(int curId, int targetId) {
		serverLink.sendPair(curId, targetId);
	}

	public void cancelJoin() {
		// Only a join in progress is cancelled; otherwise nothing is sent.
		if (isJoining()) {
			setJoining(false);
			serverLink.cancelJoin();
		}
	}

	protected void setJoining(boolean joining) {
		this.joining = joining;
		// Every call fires event 11 with the new state, even when the value does not change.
		dispatchEvent(11, Boolean.valueOf(this.joining));
	}

	public boolean isJoining() {
		return joining;
	}

	public void openPrivateChat(String user) {
		boolean joinConfirmed = true;
		long joinTime = -1;

		// Blank or ignored users are refused at once with event 42, and no timestamp is recorded.
		if (StringUtil.isBlank(user) || ignoredUsers.containsKey(user)) {
			joinConfirmed = false;
		} else {
			Long lastJoin;
			joinTime = System.currentTimeMillis();

			if (joinTimes.containsKey(user)) {
				lastJoin = joinTimes.get(user);
				// Example: a chat opened at 100000 ms and retried at 120000 gives a diff of 20000,
				// under 30000, so it is refused. A retry at 131000 gives 31000, is allowed, and
				// its time is stored.
				long diff = joinTime - lastJoin.longValue();

				if (diff < JOIN_COOLDOWN_MS)
					joinConfirmed = false;
			}
		}

		if (joinConfirmed) {
			// Register new join.
			joinTimes.put(user, new Long(joinTime));
			serverLink.openPrivateChat(user);
			dispatchEvent(41, user);
		} else {
			dispatchEvent(42, user);
		}
	}

	public void openFeedback(String user) {
		browserLauncher.openFeedback(user);
		dispatchEvent(46, user);
	}

	public void openHomepage(String user) {
		boolean debug = false;
		PlayerRecord rec = PlayerRecord.lookup(user);

		try {
			// Nothing is opened for a user without a player record.
			if (rec != null)
				browserLauncher.openUrl(rec.getUrl(), debug);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	public void openOwnProfile() {
		openProfile(getUserName());
	}

	public void openProfile(String roomName) {
		browserLauncher.openUserProfile(roomName);
		dispatchEvent(21, roomName);
	}

	protected void notifyHidden() {
		fireEvent(31);
	}

	private String truncate(String message) {
		String truncatedMessage = message;

		// A 250-character message keeps only its first 200 characters. Null and shorter strings
		// come back unchanged.
		if ((truncatedMessage != null) && (truncatedMessage.length() > MAX_TEXT_LENGTH)) {
			truncatedMessage = truncatedMessage.substring(0, MAX_TEXT_LENGTH);
		}

		return truncatedMessage;
	}

	private void sendLimited(String message) {
		String truncatedMessage = truncate(message);
		serverLink.sendChat(truncatedMessage);
		dispatchEvent(18, message);
	}

	public void sendText(String message) {
		// Same truncation as chat input, but no event is dispatched.
		String truncatedMessage = truncate(message);
		serverLink.sendChat(truncatedMessage);
	}

	/**
	 * Returns the text it sent as public or private chat. Returns null for null or blank input,
	 * for slash commands, and when messageHistory.register returns true for the text.
	 */
	public String processInput(Object[] selectedItems, String s) {
		String result = null;

		if (s != null) {
			s = s.trim();

			if (!StringUtil.isBlank(s)) {
				if (s.charAt(0) == '/') {
					// The slash is dropped and the rest is split on whitespace. "/ignore bob"
					// yields the command "ignore" with "bob" left in the tokenizer; a lone "/"
					// does nothing.
					StringTokenizer st = new StringTokenizer(
							s.substring(1));

					if (st.hasMoreTokens()) {
						handleCommand(s, st.nextToken(), st);
					}
				} else {
					if (!messageHistory.register(s)) {
						// With no list selection the text goes to public chat; otherwise it is
						// sent privately to each selected player.
						if ((selectedItems == null) || (selectedItems.length < 1)) {
							sendLimited(s);
						} else {
							notifyItems(s, selectedItems);
						}

						result = s;
						messageHistory.register(s);
					}
				}
			}
		}

		return result;
	}

	/**
	 * The target is the name of the entry's player record, whatever the row shows ("#2 bob (3)",
	 * "#2 bob ").
	 */
	private void notifyItems(String s, Object[] selectedItems) {
		if (!StringUtil.isBlank(s) && (selectedItems != null)
				&& (selectedItems.length > 0)) {
			for (int i = 0; i < selectedItems.length; i++) {
				// Each selected item must be a ListEntry holding a PlayerRecord; any other type
				// throws ClassCastException.
				ListEntry rzItem = (ListEntry) selectedItems[i];
				String target = ((PlayerRecord) rzItem.getValue()).getName();

				serverLink.sendPrivate(target, s);

				if (!target.startsWith(getUserName())) {
					dispatchEvent(14,
							target + "/" + s);
				}
			}
		}
	}

	protected void fireIfEnabled(String message) {
		// The buzz setting is read again on each call.
		if (clientApp.getSettings().isBuzzEnabled())
			dispatchEvent(43, message);
	}

	/**
	 * For private, non-system lines, finds or opens the sender's window and feeds it the line on
	 * the Swing event thread. Every line, whatever happens with the window, is then dispatched as
	 * event 23 (private) or 24 (public).
	 */
	protected void handleEvent(ChatLine chatLine) {
		this.updateCount++;

		if (chatLine.isPrivate() && !chatLine.isSystem()) {
			PlayerRecord self = PlayerRecord.lookup(getUserName());
			PlayerRecord other = PlayerRecord
					.lookup(chatLine.getSender());
			boolean doObserve = false;
			PrivateChatWindow w = null;

			synchronized (openWindows) {
				w = openWindows.get(chatLine.getSender());

				// A window is created only when windows are enabled, none exists for the sender,
				// and the own and sender records are both known. Otherwise the existing window is
				// used, or w stays null.
				if (windowsEnabled && (w == null) && (self != null)
						&& (other != null)) {
					w = createWindow(self, other);
					openWindows.put(chatLine.getSender(), w);
					doObserve = true;
				}
			}

			if (doObserve)
				addObserver(w);

			if (w != null) {
				// If windows are disabled and this window is hidden, it is forgotten and no longer
				// observed, and the line is not delivered to it.
				if (!w.isVisible() && !windowsEnabled) {
					synchronized (openWindows) {
						openWindows.remove(chatLine.getSender());
					}
					deleteObserver(w);
				} else {
					chatLine.setSilent(true);

					WindowUpdater updater = new WindowUpdater(this, w, chatLine);

					// Runs at once when already on the Swing thread; otherwise it is queued there,
					// because Swing components must be updated on that thread.
					if (SwingUtilities.isEventDispatchThread()) {
						updater.run();
					} else {
						SwingUtilities.invokeLater(updater);
					}
				}
			}
		}

		dispatchEvent(chatLine.isPrivate() ? 23 : 24, chatLine);
	}

	protected PrivateChatWindow createWindow(PlayerRecord self, PlayerRecord other) {
		// New windows get a fixed background color of RGB 218, 228, 244.
		return new PrivateChatWindow(this, serverLink, self, other, browserLauncher, new Color(218, 228, 244));
	}

	protected void collectGarbage() {
		// Both calls only request finalization and collection; the JVM decides what actually
		// happens.
		System.runFinalization();
		System.gc();
	}

	public BrowserLauncher getBrowserLauncher() {
		return this.browserLauncher;
	}

	public ServerApi getUrlBuilder() {
		return this.urlBuilder;
	}

	public MainMenuBar getTabs() {
		return this.tabs;
	}

	public abstract boolean checkCode(int optionBits);

	protected abstract MainMenuBar createTabs();

	protected abstract Image createIcon();

	protected abstract boolean handlePacket(int command, byte mode, short timer, int optionBits, String password, int setupBits);

	public String getWelcomeMessage() {
		// First localized line, then the version and client name separated by two spaces, then the
		// second localized line and a blank line.
		StringBuilder buffer = new StringBuilder();
		buffer.append(Messages.getString("WELCOME_MESSAGE1"));
		buffer.append(clientApp.getVersionString());
		buffer.append("  ");
		buffer.append(clientApp.getClientName());
		buffer.append("\n");
		buffer.append(Messages.getString("WELCOME_MESSAGE2"));
		buffer.append("\n");
		buffer.append("\n");
		return buffer.toString();
	}

	/**
	 * Same as play: both hand the sound to the applet's clip player.
	 */
	public void playSound(Sounds sound) {
		clientApp.playClip(sound);
	}

	@Override
	public void play(Sounds sound) {
		clientApp.playClip(sound);
	}

	public void setServerMessage(String s) {
		clientApp.displayStatus(s);
	}

	public boolean isConnectedToServer() {
		return clientApp.isRegistered();
	}

	public String getUserName() {
		return clientApp.getUsername();
	}

	public String getServerAddress() {
		return clientApp.getHost();
	}

	public Frame getFrame() {
		return clientApp.getFrame();
	}

	public boolean isInChatRoom() {
		return clientApp.getMode() == ClientState.IN_CHATROOM;
	}

	public boolean isReady() {
		return clientApp.isWatching();
	}

	/**
	 * Null does nothing. Otherwise the window is looked up or created under the map lock,
	 * registered as an observer after the lock is released, and shown in either case.
	 */
	public void openWindow(PlayerRecord player) {
		if (player != null) {
			boolean doObserve = false;
			PrivateChatWindow w = null;

			synchronized (openWindows) {
				w = openWindows
						.get(player.getName());

				if (w == null) {
					w = createWindow(PlayerRecord.lookup(getUserName()), player);

					openWindows.put(player.getName(), w);
					doObserve = true;
				}
			}

			if (doObserve)
				addObserver(w);

			w.setVisible(true);
		}
	}

	protected void addCloseListener() {
		frame.addWindowListener(new FrameCloseHandler(this));
	}

	public void setFrameVisible(boolean b) {
		// Does nothing before a frame exists; focus is requested only when showing.
		if (frame != null) {
			frame.setVisible(b);

			if (b)
				frame.requestFocus();
		}
	}

	public boolean isFrameShowing() {
		return (frame != null) ? frame.isVisible() : false;
	}

	@Override
	public void receivePacket(Packet pkt) {
		// Packets received through the PacketListener callback go straight to the applet's
		// sendPacket.
		clientApp.sendPacket(pkt);
	}

	void notifyState(ClientState newState) {
		dispatchEvent(28, newState);
	}

	GameSettings getOptions() {
		return clientApp.getSettings();
	}

	public byte getRoomType() {
		// 0 when there is no own record.
		byte roomType = 0;

		if (ownRecord != null)
			roomType = ownRecord.getType();

		return roomType;
	}

	public byte[] getCommandCodes() {
		return commandCodes;
	}

	/**
	 * Parameters are split on whitespace. Missing tokens or bad numbers throw
	 * NoSuchElementException or NumberFormatException out of this method, and codes not listed
	 * have no effect.
	 */
	public void dispatch(byte commandCode, String params) {
		StringTokenizer st;

		switch (commandCode) {
		// Clears the joining flag, then shows the parameters as status text.
		case 102:
			setJoining(false);
			clientApp.displayStatus(params);
			break;
		case 103:
			joinGame(params);
			break;
		case 61:
			st = new StringTokenizer(params);
			// Expects "name value"; for example, "score 12" dispatches the short attribute 12 for
			// "score".
			sendShortAttribute(st.nextToken(), Short.parseShort(st
					.nextToken()));
			break;
		case 91:
			st = new StringTokenizer(params);
			sendByteAttribute(st.nextToken(), Byte.parseByte(st
					.nextToken()));
			break;
		case 123:
			st = new StringTokenizer(params);
			// An integer greater than zero means true: "flag 0" and negative values give false,
			// and "flag 2" gives true.
			sendBooleanAttribute(st.nextToken(), Integer
					.parseInt(st.nextToken()) > 0);
			break;
		case 105:
			fireIfEnabled(params);
			break;
		case 117:
		// Both codes only clear the joining flag.
		case 125:
			setJoining(false);
			break;
		default:
			break;
		}
	}
}
