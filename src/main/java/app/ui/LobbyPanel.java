/*
 * Builds and runs a Swing game lobby: a games list, a game-options panel and a players list side
 * by side, with three toolbars below them and a chat area with a message row at the bottom. The
 * panel observes the ClientSession, and update() turns each LobbyEvent type into a UI change,
 * either directly or as a task run on the event dispatch thread. Whether each button is enabled is
 * recomputed in updateButtonStates from the active and connected flags, the client's joining and
 * ready state, and the current game and player selections. The components list and the panels and
 * colorableComponents sets are shared state, used for bulk enabling and for background
 * recolouring. Subclasses supply role parsing and formatting and the secondary dialog.
 */
package app.ui;

import com.metaforge.olg.ChatLine;
import com.metaforge.olg.GameInfo;
import com.metaforge.olg.GameInfoListener;
import com.metaforge.olg.GameOptions;
import com.metaforge.olg.PlayerMessage;
import com.metaforge.olg.PlayerRecord;
import com.metaforge.olg.Sounds;
import com.metaforge.util.LocaleListener;
import com.metaforge.util.Messages;
import com.metaforge.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own ActionListener and ItemListener for most buttons, so actionPerformed and
 * itemStateChanged tell the controls apart by comparing the event source against each field.
 */
public abstract class LobbyPanel extends JPanel implements GameInfoListener,
		LocaleListener, ActionListener, ItemListener, Observer {
	private static final long serialVersionUID = 1L;

	/**
	 * Every component in this list is enabled or disabled as one group, following the active flag
	 * at the end of updateButtonStates: the sort buttons, quit, the options panel, the message
	 * field and the bell checkbox.
	 */
	private final List<JComponent> components;

	// GUI Components
	final HoverButton joinButton;
	final HoverButton unjoinButton;
	final HoverButton createButton;
	private final HoverButton watchButton;
	private final HoverButton quitButton;
	private final HoverButton privateChatButton;
	private final ImageButton broadcastButton;
	final HoverButton instructionsButton;
	final HoverButton rankingsButton;
	private final JButton profileButton;
	final HoverButton resultsButton;
	private final ImageButton clearButton;
	/**
	 * Not final because it stays null until the first non-guest call to setGuestMode, which is why
	 * updateTexts and actionPerformed check it for null before use.
	 */
	private HoverButton registerButton;
	private final JToolBar chatToolBar;
	private final JPanel playersPanel;
	private final JPanel gamesPanel;
	private final JButton gameInfoButton;
	private final JButton sortByNameButton;
	private final JButton sortByStateButton;
	private final JButton sortPlayersByNameButton;
	private final JButton sortByCountryButton;
	private final JButton sortByRoleButton;
	private final JButton sortByLoginTimeButton;
	final JButton sortByRankButton;

	/**
	 * Stays false until onConnected; join, create, watch, clear and broadcast need it as well as
	 * active before they can be enabled.
	 */
	private boolean connected;

	private final JLabel messageLabel;

	private final TitledBorder gamesBorder;
	private final TitledBorder optionsBorder;
	private final TitledBorder playersBorder;

	final JTextField messageField;
	/**
	 * Assigned once in the constructor to one of two ChatTextArea variants, depending on whether
	 * the background image loaded.
	 */
	ChatTextArea chatArea;
	final GameList gameList;
	final PlayerList playerList;

	protected final ClientSession client;
	private final GameOptionsPanel gameOptionsPanel;

	/**
	 * Created on the first alert and reused afterwards; it is also added to panels so that later
	 * background changes reach it.
	 */
	private RegistrationNoticeDialog alertDialog;
	/**
	 * Built through the subclass's createSecondaryPanel on the first type-30 event, then cached
	 * and recoloured along with panels.
	 */
	private MessageDialog secondaryPanel;

	/**
	 * Each component here receives the type-34 background colour. The set includes this panel
	 * itself, the chat area, and dialogs added later.
	 */
	private final Set<Component> panels;
	/**
	 * Each component here receives the type-35 colour: both lists, the hover buttons, three of the
	 * toolbars, the toolbar row, and the register button once it exists.
	 */
	private final Set<Component> colorableComponents;

	private final JCheckBox messageBellBox;
	/**
	 * Set by the profile button from the selected player, or by a type-21 event, and passed to
	 * client.openProfile.
	 */
	private String profileTarget;

	protected RecordFilterMenu statFilterMenu;

	/**
	 * Defaults to false, so every control it gates starts disabled until a type-29 event calls
	 * setActive(true).
	 */
	private boolean active;
	private final Font smallFont;

	/**
	 * Panel heights are rounded down to a multiple of this value: 60 * (300 / 60) = 60 * 5 = 300
	 * pixels.
	 */
	static final int defaultRowHeight = 60;

	/**
	 * Added in front of the text of private lines that someone else sent, so they stand out in the
	 * chat area.
	 */
	private static final String PERSONAL_PREFIX = ">>";

	private static final String BACKGROUND_IMAGE = "chatbg.png";
	private static final String FONT_FAMILY = "dialog";

	private static final int TITLE_FONT_SIZE = 14;
	private static final int NORMAL_FONT_SIZE = 12;
	private static final int SMALL_FONT_SIZE = 10;

	/**
	 * Static, so all instances share it. The system clipboard is fetched only on the first copy.
	 */
	static Clipboard clipboard = null;

	/**
	 * Registers with the client as an observer and gives the options panel the client as its sound
	 * player before building any widgets. The whole component tree and its listeners are wired up
	 * here.
	 */
	public LobbyPanel(ClientSession client, GameOptionsPanel gameOptions) {
		super();

		this.client = client;
		this.gameOptionsPanel = gameOptions;
		gameOptionsPanel.setSoundPlayer(this.client);
		this.client.addObserver(this);

		smallFont = new Font(FONT_FAMILY, Font.PLAIN, SMALL_FONT_SIZE);
		connected = false;

		components = new LinkedList<JComponent>();

		// One key adapter instance is shared by the game list, the player list and the message
		// field.
		GameKeyAdapter keyAdapter = new GameKeyAdapter(this);

		MediaLoader mediaLoader = MediaLoader.getOrCreateInstance();
		// loadImage may return null; the check further down then picks the plain, fixed-size chat
		// area instead.
		Image chatBackgroundImage = mediaLoader.loadImage(BACKGROUND_IMAGE);

		Font titleFont = new Font(FONT_FAMILY, Font.BOLD, TITLE_FONT_SIZE);
		Font normalFont = new Font(FONT_FAMILY, Font.PLAIN, NORMAL_FONT_SIZE);

		setFont(normalFont);

		final int minSize = 150;
		final int prefSize = 300;
		final int maxSize = 450;
		final int bestSize = 600;

		// With the constants above this is 250 x 300, and the same size is used for the players
		// panel.
		final Dimension gamesPanelSize = new Dimension(250, defaultRowHeight
				* (prefSize / defaultRowHeight));
		gamesPanel = new ImagePanel(minSize, prefSize, maxSize, bestSize);
		gamesPanel.setPreferredSize(gamesPanelSize);
		gamesPanel.setLayout(new BorderLayout(5, 5));

		gameList = new GameList(this.client);
		// Starts from the stored client option; a type-49 event can change it later.
		gameList.setShowNames(this.client.getOptions().isShowNames());
		gameList.setFont(normalFont);
		gameList.addListener(this);
		gameList.addKeyListener(keyAdapter);
		gameList.addListSelectionListener(new SelectionChangeListener(this));

		// Indices into the game toolbar images as used here: 0 create, 1 join, 2 watch, 3 unjoin,
		// 4 game info, 5 sort by state.
		JButton joinGameImageBtn = new JButton(new ImageIcon(mediaLoader
				.getGameToolbarImages()[1]));
		// Each HoverButton shares a HoverState with the HoverListener on its inner JButton. Every
		// hover button starts disabled until updateButtonStates or applyClientState enables it.
		HoverState joinState = new HoverState(false);
		joinButton = new HoverButton(joinGameImageBtn, joinState);
		joinButton.setEnabled(false);
		joinButton.getButton().setFont(smallFont);
		joinGameImageBtn.setBorder(new BevelBorder(BevelBorder.RAISED));
		joinGameImageBtn.addMouseListener(new HoverListener(joinState));

		JButton unjoinGameImageBtn = new JButton(new ImageIcon(mediaLoader
				.getGameToolbarImages()[3]));
		HoverState unjoinState = new HoverState(false);
		unjoinButton = new HoverButton(unjoinGameImageBtn, unjoinState);
		unjoinButton.setEnabled(false);
		unjoinButton.getButton().setFont(smallFont);
		unjoinGameImageBtn.setBorder(new BevelBorder(BevelBorder.RAISED));
		unjoinGameImageBtn.addMouseListener(new HoverListener(unjoinState));

		JButton createGameImageBtn = new JButton(new ImageIcon(mediaLoader
				.getGameToolbarImages()[0]));
		HoverState createState = new HoverState(false);
		createButton = new HoverButton(createGameImageBtn, createState);
		createButton.setEnabled(false);
		createButton.getButton().setFont(smallFont);
		createGameImageBtn.addMouseListener(new HoverListener(createState));
		createGameImageBtn.setBorder(new BevelBorder(BevelBorder.RAISED));

		JButton watchGameImageBtn = new JButton(new ImageIcon(mediaLoader
				.getGameToolbarImages()[2]));
		HoverState watchState = new HoverState(false);
		watchButton = new HoverButton(watchGameImageBtn, watchState);
		watchButton.setEnabled(false);
		watchButton.getButton().setFont(smallFont);
		watchGameImageBtn.setBorder(new BevelBorder(BevelBorder.RAISED));
		watchGameImageBtn.addMouseListener(new HoverListener(watchState));

		final Insets toolbarInsets = new Insets(0, 0, 0, 0);
		final Insets insetsTop = new Insets(5, 0, 0, 0);

		JToolBar gameToolbar = new JToolBar();
		gameToolbar.setBorder(null);

		sortByNameButton = new JButton(new ImageIcon(mediaLoader
				.getToolbarImages()[0]));
		sortByStateButton = new JButton(new ImageIcon(mediaLoader
				.getGameToolbarImages()[5]));
		gameInfoButton = new JButton(new ImageIcon(mediaLoader
				.getGameToolbarImages()[4]));
		
		// Only the two sort buttons go into components; gameInfoButton is controlled separately,
		// through disableGameInfo.
		components.add(sortByNameButton);
		components.add(sortByStateButton);
		sortByNameButton.setMargin(toolbarInsets);
		sortByStateButton.setMargin(toolbarInsets);
		gameInfoButton.setMargin(toolbarInsets);

		sortByNameButton
				.setToolTipText(Messages.get("SORT_ALPHABETICALLY"));
		sortByStateButton.setToolTipText(Messages.get("SORT_BY_STATE"));
		gameInfoButton.setToolTipText(Messages.get("GAMEINFORMATION"));

		//
		// Game toolbar panel
		//
		gameToolbar.add(sortByNameButton);
		gameToolbar.add(sortByStateButton);
		gameToolbar.add(gameInfoButton);
		gameToolbar.setMargin(toolbarInsets);
		gameToolbar.setFloatable(false);

		sortByNameButton.addActionListener(new GameNameSortListener(this));
		sortByStateButton.addActionListener(new GameStatusSortListener(this));
		// The info button reaches this panel through ActionPassThroughListener and not through a
		// direct addActionListener(this).
		gameInfoButton.addActionListener(new ActionPassThroughListener(this));

		/*
		 * Join toolbar panel
		 */
		JToolBar joinToolBar = new JToolBar();
		joinToolBar.setFloatable(false);
		joinToolBar.add(createButton);
		joinToolBar.add(joinButton);
		joinToolBar.add(unjoinButton);
		joinToolBar.add(watchButton);
		joinToolBar.setBorder(new EmptyBorder(insetsTop));

		final JScrollPane gameListScrollPane;

		// The vertical scrollbar is always shown, so the list width does not jump when the list
		// begins to scroll.
		gameListScrollPane = new JScrollPane(gameList,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		gameListScrollPane.setWheelScrollingEnabled(true);

		gamesBorder = new TitledBorder(Messages.get("GAMES"));
		gamesBorder.setTitleFont(titleFont);
		// The string constraint form of add; with a BorderLayout "South" and "Center" work like
		// BorderLayout.SOUTH and CENTER.
		gamesPanel.add("South", gameToolbar);
		gamesPanel.add("Center", gameListScrollPane);
		gamesPanel.setBorder(gamesBorder);
		
		optionsBorder = new TitledBorder(Messages.get("OPTIONS"));
		optionsBorder.setTitleFont(titleFont);

		final JToolBar infoToolbar;

		JButton quitGameImageBtn = new JButton(new ImageIcon(mediaLoader
				.getCmdToolbarImages()[0]));
		HoverState quitState = new HoverState(false);
		quitButton = new HoverButton(quitGameImageBtn, quitState);
		quitButton.setEnabled(false);
		quitButton.getButton().setFont(smallFont);
		// Because quit is in components, the loop in updateButtonStates sets it to active, which
		// replaces the false set just above.
		components.add(quitButton);
		quitGameImageBtn.setBorder(new BevelBorder(BevelBorder.RAISED));
		quitGameImageBtn.addMouseListener(new HoverListener(quitState));

		JButton privateChatGameImageBtn = new JButton(new ImageIcon(mediaLoader
				.getCmdToolbarImages()[5]));
		HoverState privateChatState = new HoverState(false);
		privateChatButton = new HoverButton(privateChatGameImageBtn,
				privateChatState);
		// Enabled later only when exactly one player is selected and the panel is active.
		privateChatButton.setEnabled(false);
		privateChatButton.getButton().setFont(smallFont);
		privateChatGameImageBtn
				.setBorder(new BevelBorder(BevelBorder.RAISED));
		privateChatGameImageBtn
				.addMouseListener(new HoverListener(privateChatState));

		JButton rankingsGameImageBtn = new JButton(new ImageIcon(mediaLoader
				.getCmdToolbarImages()[1]));
		HoverState rankingsState = new HoverState(false);
		rankingsButton = new HoverButton(rankingsGameImageBtn, rankingsState);
		rankingsButton.setEnabled(false);
		rankingsButton.getButton().setFont(smallFont);
		rankingsGameImageBtn.setBorder(new BevelBorder(BevelBorder.RAISED));
		rankingsGameImageBtn.addMouseListener(new HoverListener(rankingsState));

		JButton resultsGameImageBtn = new JButton(new ImageIcon(mediaLoader
				.getCmdToolbarImages()[2]));
		HoverState resultsState = new HoverState(false);
		resultsButton = new HoverButton(resultsGameImageBtn, resultsState);

		resultsButton.setEnabled(false);
		resultsButton.getButton().setFont(smallFont);
		resultsGameImageBtn.setBorder(new BevelBorder(BevelBorder.RAISED));
		resultsGameImageBtn.addMouseListener(new HoverListener(resultsState));

		JButton instructionsGameImageBtn = new JButton(new ImageIcon(
				mediaLoader.getCmdToolbarImages()[4]));
		HoverState instructionsState = new HoverState(false);
		instructionsButton = new HoverButton(instructionsGameImageBtn,
				instructionsState);
		instructionsButton.setEnabled(false);
		instructionsButton.getButton().setFont(smallFont);

		instructionsGameImageBtn.setBorder(new BevelBorder(BevelBorder.RAISED));
		instructionsGameImageBtn.addMouseListener(new HoverListener(
				instructionsState));

		infoToolbar = new JToolBar();
		infoToolbar.setMargin(toolbarInsets);
		infoToolbar.setFloatable(false);
		infoToolbar.add(rankingsButton);
		infoToolbar.add(resultsButton);
		infoToolbar.add(instructionsButton);
		infoToolbar.setBorder(new EmptyBorder(insetsTop));

		/*
		 * gameOptionsPanel
		 */
		components.add(gameOptionsPanel);

		playersPanel = new ImagePanel(minSize, prefSize, maxSize, bestSize);
		playersPanel.setLayout(new BorderLayout(0, 5));
		playersPanel.setPreferredSize(gamesPanelSize);

		playersBorder = new TitledBorder(Messages.get("PLAYERS"));

		// Copies the GameOptions stored in the client's settings into the options panel, so its
		// controls start from the saved choices.
		applyGameOptions();

		playersBorder.setTitleFont(titleFont);

		/*
		 * Chat toolbar panel
		 */
		chatToolBar = new JToolBar();
		chatToolBar.setMargin(toolbarInsets);
		chatToolBar.setFloatable(false);
		chatToolBar.add(privateChatButton);
		chatToolBar.add(quitButton);
		chatToolBar.setBorder(new EmptyBorder(insetsTop));

		// optional extra panel that gets the panel background color
		final Component cd = null;

		playerList = new PlayerList(this.client);

		JScrollPane playerListScrollPane = new JScrollPane(playerList,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		playerListScrollPane.setWheelScrollingEnabled(true);

		// Indices into the shared toolbar images: 0 name, 1 country, 2 login time, 3 profile, 4
		// role, 5 rank. Index 0 is the same image the game-name sort button uses.
		sortPlayersByNameButton = new JButton(new ImageIcon(mediaLoader
				.getToolbarImages()[0]));
		sortByCountryButton = new JButton(new ImageIcon(mediaLoader
				.getToolbarImages()[1]));
		sortByLoginTimeButton = new JButton(new ImageIcon(mediaLoader
				.getToolbarImages()[2]));
		sortByRoleButton = new JButton(new ImageIcon(mediaLoader
				.getToolbarImages()[4]));
		sortByRankButton = new JButton(new ImageIcon(mediaLoader
				.getToolbarImages()[5]));
		// Starts disabled, but since it is in components, updateButtonStates then sets it to the
		// active flag.
		sortByRankButton.setEnabled(false);

		JToolBar playerListUpdateBar = new JToolBar();
		playerListUpdateBar.setBorder(null);

		components.add(sortPlayersByNameButton);
		components.add(sortByCountryButton);
		components.add(sortByLoginTimeButton);
		components.add(sortByRoleButton);
		components.add(sortByRankButton);

		playerList.addListSelectionListener(new SelectionWatcher(this));

		sortPlayersByNameButton.setToolTipText(Messages
				.get("SORT_ALPHABETICALLY"));
		sortByCountryButton.setToolTipText(Messages
				.get("SORT_BY_COUNTRY"));
		sortByLoginTimeButton.setToolTipText(Messages
				.get("SORT_BY_LOGIN_TIME"));
		sortByRoleButton.setToolTipText(Messages
				.get("SORT_BY_ROLE"));
		sortByRankButton.setToolTipText(Messages
				.get("SORT_BY_RANK"));

		profileButton = new JButton(new ImageIcon(mediaLoader
				.getToolbarImages()[3]));
		profileButton.setEnabled(false);

		sortPlayersByNameButton.setMargin(toolbarInsets);
		sortByCountryButton.setMargin(toolbarInsets);
		sortByLoginTimeButton.setMargin(toolbarInsets);
		sortByRoleButton.setMargin(toolbarInsets);
		sortByRankButton.setMargin(toolbarInsets);
		infoToolbar.setMargin(toolbarInsets);
		profileButton.setMargin(toolbarInsets);

		playerListUpdateBar.add(sortPlayersByNameButton);
		playerListUpdateBar.add(sortByCountryButton);
		playerListUpdateBar.add(sortByLoginTimeButton);
		playerListUpdateBar.add(sortByRoleButton);
		playerListUpdateBar.add(sortByRankButton);
		playerListUpdateBar.add(profileButton);

		playerListUpdateBar.setMargin(toolbarInsets);
		playerListUpdateBar.setFloatable(false);

		sortPlayersByNameButton.addActionListener(new PlayerNameSortListener(this));
		sortByCountryButton.addActionListener(new PlayerStatusSortListener(this));
		sortByLoginTimeButton.addActionListener(new PlayerRankSortListener(this));
		sortByRoleButton.addActionListener(new PlayerLevelSortListener(this));
		sortByRankButton.addActionListener(new PlayerStatSortListener(this));
		// The rank button has two listeners: an action listener for sorting and a mouse adapter
		// built from this panel.
		sortByRankButton.addMouseListener(new PopupMenuMouseAdapter(this));

		playersPanel.add("South", playerListUpdateBar);
		playersPanel.add("Center", playerListScrollPane);
		playersPanel.setBorder(playersBorder);
		playerList.addKeyListener(keyAdapter);
		playerList.setFont(normalFont);

		JPanel optionsPanel = new JPanel();
		// Lays the games, options and players panels out left to right. Top alignment on all three
		// keeps panels of different heights lined up at their top edges.
		BoxLayout layout = new BoxLayout(optionsPanel, BoxLayout.X_AXIS);

		gamesPanel.setAlignmentY(TOP_ALIGNMENT);
		gameOptionsPanel.setAlignmentY(TOP_ALIGNMENT);
		playersPanel.setAlignmentY(TOP_ALIGNMENT);

		optionsPanel.setLayout(layout);
		optionsPanel.add(gamesPanel);
		optionsPanel.add(gameOptionsPanel);
		optionsPanel.add(playersPanel);

		optionsPanel.setBorder(BorderFactory.createEtchedBorder());

		// One row of three equal cells holds the join, info and chat toolbars.
		JPanel toolbarPanel = new JPanel(new GridLayout(1, 3, 0, 0));
		toolbarPanel.add(joinToolBar);
		toolbarPanel.add(infoToolbar);
		toolbarPanel.add(chatToolBar);
		toolbarPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));

		messageLabel = new JLabel(Messages.get("MESSAGE"));

		messageField = new JTextField(30);
		messageField.setEditable(true);
		messageField.addKeyListener(keyAdapter);
		components.add(messageField);

		JPanel messagePanel = new JPanel(new BorderLayout());
		messagePanel.add("West", messageLabel);
		messagePanel.add("Center", messageField);

		broadcastButton = new ImageButton(MediaLoader.getOrCreateInstance()
				.getButtonStackSmImages(), Messages.get("BROADCAST"));
		broadcastButton.setEnabled(false);
		clearButton = new ImageButton(MediaLoader.getOrCreateInstance()
				.getButtonStackSmImages(), Messages.get("CLEAR"));
		clearButton.setEnabled(false);
		messageBellBox = new JCheckBox(Messages.get("MESSAGEBELL"));
		// The bell is on by default. A user click or a type-22 event toggles it, and either one
		// reaches itemStateChanged.
		messageBellBox.setSelected(true);
		components.add(messageBellBox);

		JPanel bottomPanel = new JPanel(new BorderLayout());
		JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT));

		south.add(messageLabel);
		south.add(messageField);
		south.add(broadcastButton);
		south.add(clearButton);
		south.add(messageBellBox);

		bottomPanel.add("Center", messagePanel);
		bottomPanel.add("East", south);

		// With the image, the emoticon tables are set through a static method and so apply to
		// every ChatTextArea. Without it, the area gets a fixed 735 x 206 size and no emoticons
		// are set here.
		if (chatBackgroundImage != null) {
			chatArea = new ChatTextArea(0, chatBackgroundImage);

			chatArea.setBackground(this.getBackground());
			ChatTextArea.setEmoticons(mediaLoader.getEmoticonAliases(), mediaLoader
					.getEmoticonImages());
		} else {
			chatArea = new ChatTextArea(0, null, new Dimension(735, 206));
		}

		// An applet context is passed on only when the client has one.
		if (this.client.hasAppletContext()) {
			chatArea.setAppletContext(this.client.getAppletContext());
		}

		chatArea.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

		chatArea.addComponentListener(new ResizeRetryAdapter(this));
		clearButton.addActionListener(new ClearSelectionListener(this));

		// Each of these sources ends up in actionPerformed, which compares the source by identity.
		// The register button is wired the same way later, inside setGuestMode.
		quitButton.getButton().addActionListener(this);
		privateChatButton.getButton().addActionListener(this);
		messageField.addActionListener(this);
		instructionsButton.getButton().addActionListener(this);
		broadcastButton.addActionListener(this);
		createButton.getButton().addActionListener(this);
		rankingsButton.getButton().addActionListener(this);
		resultsButton.getButton().addActionListener(this);
		profileButton.addActionListener(this);
		joinButton.getButton().addActionListener(this);
		watchButton.getButton().addActionListener(this);
		unjoinButton.getButton().addActionListener(this);

		messageBellBox.addItemListener(this);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add("Center", chatArea);
		topPanel.add("South", bottomPanel);

		JPanel global = new JPanel(new BorderLayout(0, 0));
		global.add("Center", optionsPanel);
		global.add("South", toolbarPanel);

		// The lists, options and toolbars fill the centre, and the chat area with its message row
		// is pinned to the south.
		setLayout(new BorderLayout());
		add("Center", global);
		add("South", topPanel);
		//
		// Paint the components that need to be updated with the standard
		// background color.
		//
		colorableComponents = new HashSet<Component>();
		colorableComponents.add(gameList);
		colorableComponents.add(playerList);
		colorableComponents.add(createButton);
		colorableComponents.add(joinButton);
		colorableComponents.add(unjoinButton);
		colorableComponents.add(watchButton);
		colorableComponents.add(privateChatButton);
		colorableComponents.add(rankingsButton);
		colorableComponents.add(quitButton);
		colorableComponents.add(instructionsButton);
		colorableComponents.add(resultsButton);

		panels = new HashSet<Component>();

		panels.add(gameToolbar);
		panels.add(playerListUpdateBar);
		colorableComponents.add(chatToolBar);
		colorableComponents.add(joinToolBar);
		colorableComponents.add(infoToolbar);
		
		panels.add(global);
		panels.add(gameOptionsPanel);
		panels.add(gamesPanel);
		panels.add(optionsPanel);
		colorableComponents.add(toolbarPanel);
		panels.add(playersPanel);
		panels.add(messageLabel);
		panels.add(messageBellBox);
		panels.add(messagePanel);
		panels.add(south);
		panels.add(gameListScrollPane);
		panels.add(topPanel);
		panels.add(chatArea);
		panels.add(this);

		if (null != cd) {
			panels.add(cd);
		}

		// The filter menu starts on mode index 0, sends its selection to the player list, and has
		// its labels refreshed in updateTexts.
		statFilterMenu = new RecordFilterMenu(gameOptions.getModeNames(), 0);
		statFilterMenu.setSelectionListener(playerList);
		messageField.requestFocus();
	}

	/**
	 * Called at most once per instance, on the first type-30 event; the result is cached in
	 * secondaryPanel.
	 */
	abstract protected MessageDialog createSecondaryPanel();

	/**
	 * The base version plays CLICK whatever the source is; subclasses may override it to choose a
	 * sound per source.
	 */
	protected void playClickSound(Object source) {
		client.playSound(Sounds.CLICK);
	}

	/**
	 * actionPerformed calls this for every event whose source is a JButton, before it decides
	 * which branch to run.
	 */
	protected void playSecondaryClickSound(Object source) {
		client.playSound(Sounds.CLICK2);
	}

	private void applyGameOptions() {
		final GameOptions options = client.getOptions().getOptions();
		gameOptionsPanel.applyOptions(options);
	}

	/**
	 * Runs the recalculation inline when already on the event dispatch thread; otherwise it queues
	 * a RefreshTask so Swing state is touched from that thread.
	 */
	private void scheduleButtonUpdate() {
		if (SwingUtilities.isEventDispatchThread())
			updateButtonStates();
		else
			SwingUtilities.invokeLater(new RefreshTask(this));
	}

	/**
	 * Works out a disable flag for each group from the client state and the current selections,
	 * then combines each flag with active and, for game actions, with connected. Example: active,
	 * connected, idle, one player selected, a game with status 2 whose options disallow watchers
	 * in room type 0. Join is disabled because the status is not 0. Watch passes the status switch
	 * but is then disabled by the options check. Create, profile and private chat stay enabled.
	 */
	final void updateButtonStates() {

		boolean disableJoin = client.isJoining() || client.isReady();
		boolean disableWatch = client.isJoining() || client.isReady();
		boolean disableGameInfo = false;
		boolean disableUserButtons = false;
		boolean disableCreate = client.isJoining() || client.isReady();

		final Object selection[] = playerList.getSelectedValues();

		// The user buttons need exactly one selected player; none or several disable them.
		if (selection == null || 0 == selection.length || selection.length > 1)
			disableUserButtons = true;

		final String gameName = gameList.getSelectedName();
		ListEntry currentEntry = (ListEntry) gameList.getSelectedValue();

		if (null != currentEntry) {
			// Any non-zero status disables join. Statuses 0, 1 and 5 disable watch, so status 0
			// allows join but not watch, and for example status 3 allows watch but not join.
			final byte status = ((GameEntry) currentEntry.getValue()).status;

			if (0 != status) {
				disableJoin = true;
			}

			switch (status) {
			case 0:
			case 1:
			case 5:
				disableWatch = true;
				break;

			default:
				break;
			}
		} else {
			// With no selected entry, the game info, join and watch buttons are all disabled.
			disableGameInfo = disableJoin = disableWatch = true;
		}

		// When a game name is selected but no GameInfo is known for it, client.enterRoom is
		// called. A plain button refresh can therefore send a room request.
		if (!StringUtil.isEmpty(gameName)) {
			final GameInfo info = GameInfo.lookup(gameName);

			if (null != info) {
				// The watchers check runs only if watching is still allowed. It disables watch
				// only in room type 0; in other room types the options do not block watching.
				if (!disableWatch) {
					final GameOptions options = info.getOptions();

					if (null != options) {
						disableWatch = !options.allowsWatchers()
								&& 0 == client.getRoomType();
					}
				}
			} else {
				client.enterRoom(gameName);
			}
		} else {
			// An empty selected name disables game info, join and watch even when an entry object
			// is selected.
			disableGameInfo = disableJoin = disableWatch = true;
		}

		// Profile, private chat and game info need only active; join, create, watch, clear and
		// broadcast also need connected.
		profileButton.setEnabled(active && !disableUserButtons);
		privateChatButton.setEnabled(active && !disableUserButtons);
		gameInfoButton.setEnabled(active && !disableGameInfo);
		joinButton.setEnabled(active && connected && !disableJoin);
		createButton.setEnabled(active && connected && !disableCreate);
		watchButton.setEnabled(active && connected && !disableWatch);
		clearButton.setEnabled(active && connected);
		broadcastButton.setEnabled(active && connected);

		// Applied after the individual settings above, so every component in the list simply
		// follows active.
		for (JComponent c : components) {
			c.setEnabled(active);
		}

		gameOptionsPanel.setControlsEnabled(active);
	}

	/**
	 * Stores the flag and recomputes the buttons, so a type-29 change shows at once.
	 */
	private void setActive(boolean active) {
		this.active = active;

		scheduleButtonUpdate();
	}

	/**
	 * Marks the lobby connected so the join, create, watch, clear and broadcast buttons can become
	 * enabled, and sets the captions, which otherwise come only with a language change.
	 */
	final void onConnected() {
		connected = true;
		scheduleButtonUpdate();
		updateTexts();
	}

	/**
	 * Re-reads every caption and tooltip from Messages, so it serves both the first connection and
	 * language changes. The chat area is replaced by the welcome message only while it holds three
	 * lines or fewer and is visible, so real chat is not wiped. The count titles are rebuilt, and
	 * validate plus frame pack let the window fit the new caption widths.
	 */
	final void updateTexts() {
		try {
			if (chatArea.getLineCount() <= 3 && chatArea.isVisible()) {
				chatArea.setChatText(client.getWelcomeMessage());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		gameOptionsPanel.onChanged();
		setGameCount(gameList.getCount());
		setPlayerCount(playerList.getPlayerCount());
		optionsBorder.setTitle(Messages.get("OPTIONS"));

		broadcastButton.setText(Messages.get("BROADCAST"));
		clearButton.setText(Messages.get("CLEAR"));
		messageBellBox.setText(Messages.get("MESSAGEBELL"));
		joinButton.setCaption(Messages.get("JOIN"));
		unjoinButton.setCaption(Messages.get("UNJOIN"));
		createButton.setCaption(Messages.get("CREATE"));
		watchButton.setCaption(Messages.get("WATCH"));
		quitButton.setCaption(Messages.get("QUIT"));
		profileButton.setToolTipText(Messages.get("PROFILE"));
		rankingsButton.setCaption(Messages.get("RANKINGS"));
		resultsButton.setCaption(Messages.get("RESULTS"));
		instructionsButton.setCaption(Messages
				.get("INSTRUCTIONS"));
		privateChatButton.setCaption(Messages
				.get("PRIVATE_CHAT"));
		if (registerButton != null)
			registerButton.setCaption(Messages
					.get("REGISTER"));

		gameOptionsPanel.refreshLabels();
		messageLabel.setText(Messages.get("MESSAGE"));
		sortPlayersByNameButton.setToolTipText(Messages
				.get("SORT_ALPHABETICALLY"));
		sortByCountryButton.setToolTipText(Messages
				.get("SORT_BY_COUNTRY"));
		sortByLoginTimeButton.setToolTipText(Messages
				.get("SORT_BY_LOGIN_TIME"));
		sortByRoleButton.setToolTipText(Messages
				.get("SORT_BY_ROLE"));
		sortByRankButton.setToolTipText(Messages
				.get("SORT_BY_RANK"));
		
		sortByNameButton
		.setToolTipText(Messages.get("SORT_ALPHABETICALLY"));
		sortByStateButton.setToolTipText(Messages.get("SORT_BY_STATE"));
		gameInfoButton.setToolTipText(Messages.get("GAMEINFORMATION"));
		statFilterMenu.setLabels(gameOptionsPanel.getModeNames());

		validate();
		client.getFrame().pack();
	}

	/**
	 * Texts come from Messages, so this only routes updateTexts onto the event dispatch thread,
	 * inline or queued as an UpdateTask.
	 */
	public void changeLocale(Locale l) {
		if (SwingUtilities.isEventDispatchThread())
			updateTexts();
		else
			SwingUtilities.invokeLater(new UpdateTask(this));
	}

	@Override
	public void showGameInfo(GameInfo info) {
		// A null info clears the server message by setting it to an empty string.
		if (null == info) {
			client.setServerMessage("");
		} else {
			client.setServerMessage(info.toString());
		}
	}

	/**
	 * When not in guest mode the register button is created once and reused, and added to the chat
	 * toolbar only if it is missing, so repeated calls never add a second copy. Guest mode removes
	 * it. Its background is copied from the quit button so it matches the current type-35 colour.
	 */
	void setGuestMode(boolean inGuestMode) {
		scheduleButtonUpdate();
		if (!inGuestMode) {
			if (registerButton == null) {
				JButton imgButton = new JButton(new ImageIcon(MediaLoader
						.getOrCreateInstance()
						.getCmdToolbarImages()[6]));

				imgButton.addActionListener(this);
				final HoverState registerState = new HoverState(false);

				registerButton = new HoverButton(imgButton,
						registerState);
				registerButton.getButton().setFont(smallFont);
				imgButton.setBorder(new BevelBorder(BevelBorder.RAISED));
				colorableComponents.add(registerButton);
				imgButton.addMouseListener(new HoverListener(registerState));
				registerButton.setBackground(quitButton.getBackground());
			}

			if (!chatToolBar.isAncestorOf(registerButton)) {
				chatToolBar.add(registerButton);
				registerButton
						.setCaption(Messages.get("REGISTER"));
			}
		} else {
			if ((null != registerButton
					&& chatToolBar.isAncestorOf(registerButton))) {
				chatToolBar.remove(registerButton);
			}
		}

		gameOptionsPanel.resetForSetup(inGuestMode);
	}

	/**
	 * Clears the message field, both lists, both counts and the password, and puts the welcome
	 * text back in the chat area. From the chat toolbar it keeps only quit, register and private
	 * chat, compared by identity.
	 */
	final void reset() {
		gameOptionsPanel.clearPassword();
		messageField.setText("");

		chatArea.setChatText(client.getWelcomeMessage());
		gameList.clearAll();
		playerList.clearPlayers();
		setPlayerCount(0);
		setGameCount(0);

		// getComponents returns an array, so removing entries inside the loop does not skip any.
		Component[] comps = chatToolBar.getComponents();

		for (int i = 0; i < comps.length; i++) {
			Component c = comps[i];
			if ((c != quitButton) && (c != this.registerButton)
					&& (c != this.privateChatButton)) {
				chatToolBar.remove(c);
			}
		}
	}

	/**
	 * Example: "2P Alice (x)" becomes "Alice (x)". The prefix must include the space and sit at
	 * the very start.
	 */
	private String stripTwoPlayerPrefix(String str) {
		if (str.startsWith("2P ")) {
			return str.substring(3);
		}

		return str;
	}

	
	/**
	 * Uses the first "(" and the first ")". "x(ab)y" gives "ab". ")a(b)" is returned unchanged,
	 * because its first ")" comes before its first "(", and input with no brackets is also
	 * returned as is.
	 */
	private String extractParenthesized(final String inStr) {
		String str = inStr;
		int open = str.indexOf("(");
		int close = str.indexOf(")");
		if (open >= 0 && close > open) {
			str = str.substring(open + 1, close);
		}

		return str;
	}

	/**
	 * The result is used as a rating index; a negative value means no rating is looked up.
	 */
	abstract protected byte parseRole(final String role);
	abstract protected String formatRole(final byte role);
	
	/**
	 * Splits on single spaces, so at least two tokens are needed, otherwise null comes back.
	 * "Alice (std)" has no slash, so role is "std" and there is no opponent. "Alice / Bob" has a
	 * slash, so the opponent is the third token, "Bob", and role stays null. The rating index
	 * comes from the GameInfo mode index when one exists, otherwise from parseRole(role), which
	 * can therefore receive null.
	 */
	protected GameEntry parseGameEntry(final String str) {
		GameEntry entry = null;
		String[] players = str.split(" ");
		int slashIdx = str.indexOf("/");

		if (players.length > 1) {
			entry = new GameEntry();

			final String gameName = players[0];
			String role = null;
			String opponent = null;

			// Needs at least three tokens and a '*' past the first character. A '*' at index 0
			// does not set starred.
			if (players.length >= 3 && str.indexOf("*") > 0) {
				entry.starred = true;
			}

			if (slashIdx < 0) {
				role = extractParenthesized(players[1]);
			} else {
				if (players.length > 2) {
					opponent = players[2];
				}
			}

			// -1 stays in place whenever no record exists or the index is negative.
			short rating = -1;
			short oppRating = -1;
			GameOptions options = null;

			GameInfo info = GameInfo.lookup(gameName);

			if (null != info) {
				options = info.getOptions();
			} else {
				// An unknown game name triggers client.enterRoom as a side effect of parsing.
				client.enterRoom(gameName);
			}

			// The first token is looked up as a player record as well as a game.
			PlayerRecord playerRecord = PlayerRecord.lookup(gameName);

			if (playerRecord != null) {
				byte rank = 0;

				if (null != options) {
					rank = options.getModeIndex();
				} else {
					rank = parseRole(role); 
				}

				if (rank >= 0) {
					rating = playerRecord.getRating(rank);
				}
			}

			if (!StringUtil.isEmpty(opponent)) {
				playerRecord = PlayerRecord.lookup(opponent);

				if (playerRecord != null) {
					byte rank = 0;

					if (null != options) {
						rank = options.getModeIndex();
					} else {
						rank = parseRole(role);
					}

					if (rank >= 0) {
						oppRating = playerRecord.getRating(rank);
					}
				}
			}

			// The first token becomes the name and the opponent becomes the alias; the two ratings
			// go into seat and aliasSeat, and the bracketed role into note.
			entry.name = gameName;
			entry.alias = opponent;
			entry.seat = rating;
			entry.aliasSeat = oppRating;
			entry.note = role;
		}

		return entry;
	}

	/**
	 * Counts of zero or below show the plain title; a count of 3 appends " (3)" to the translated
	 * word.
	 */
	void setGameCount(int count) {
		String msg = Messages.get("GAMES");
		if (count > 0)
			msg += " (" + count + ")";
		gamesBorder.setTitle(msg);
		gamesPanel.repaint();
	}

	void setPlayerCount(int count) {
		String msg = Messages.get("PLAYERS");
		if (count > 0)
			msg += " (" + count + ")";
		playersBorder.setTitle(msg);
		playersPanel.repaint();
	}

	/**
	 * invokeAndWait blocks the calling thread until the task finishes. Exceptions from the
	 * task are printed and not rethrown.
	 */
	private void addPlayerAndWait(PlayerRecord playerRecord) {
		try {
			SwingUtilities.invokeAndWait(new AddPlayerTask(this, playerRecord));
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	/**
	 * The raw text is passed on unparsed; the task decides which player to remove.
	 */
	private void removePlayerLater(String msg) {
		SwingUtilities.invokeLater(new RemoveUserTask(this, msg));
	}

	private void updatePlayerLater(String msg) {
		SwingUtilities.invokeLater(new UpdatePlayerLineTask(this, msg));
	}

	
	/**
	 * Parsing runs on the calling thread and only the list change is queued. A line with a single
	 * token parses to null and is dropped.
	 */
	private void addGameLater(String msg) {
		final GameEntry entry = parseGameEntry(stripTwoPlayerPrefix(msg));
		
		if (entry != null) {
			SwingUtilities.invokeLater(new AddGameTask(this, entry));
		}
	}

	private void updateGameLater(String msg) {
		final GameEntry entry = parseGameEntry(stripTwoPlayerPrefix(msg));
		
		if (entry != null)
			SwingUtilities.invokeLater(new UpdateGameTask(this, entry));
	}

	/**
	 * As with players, the raw string goes to the task without parsing.
	 */
	private void removeGameLater(String msg) {
		SwingUtilities.invokeLater(new RemoveGameTask(this, msg));
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Hiding the lobby also hides any open game-info display in the list.
		if (!visible && null != gameList)
			gameList.hideInfo();

		super.setVisible(visible);
	}

	/**
	 * The line carries the local user's name as sender, the buzz text and the current date, shown
	 * in red. The ignored flag comes from client.isIgnored(msg), so a buzz from an ignored name
	 * takes the ignore branch of showChatLine. The sound plays only in a chat room or when ready.
	 */
	private void showBuzz(String msg) {
		showChatLine(new ChatLine(client.getUserName(), msg + ": ***"
				+ " BUZZ! " + "*** (" + new Date() + ")", true, client
				.isIgnored(msg), Color.red));

		if (client.isInChatRoom() || client.isReady())
			client.playSound(Sounds.PLAYER_BUZZ);

	}

	/**
	 * Ignored lines only produce a notice, and only in a chat room. Silent lines are not appended,
	 * yet they can still ring the bell. The bell needs the checkbox selected, a chat room, and a
	 * sender that does not start with the user's name; because this is a prefix test, a sender
	 * "Bob2" does not ring for user "Bob". Private lines ring PERSONAL_BELL and the rest ring
	 * BELL.
	 */
	void showChatLine(ChatLine chatLine) {
		final String message = ((chatLine.isPrivate() && !chatLine.isSentByMe()) ? PERSONAL_PREFIX
				: "")
				+ chatLine.getText();

		if (chatLine.isIgnored()) {
			if (client.isInChatRoom()) {
				client.setServerMessage(Messages.get("IGNORINGMSGFROM")
						+ chatLine.getSender() + ".");
			}
		} else {
			if (!chatLine.isSilent()) {
				final String msg = message + "\n";
				Runnable task = new AppendChatMessageTask(this, chatLine, msg);
				if (SwingUtilities.isEventDispatchThread())
					task.run();
				else
					SwingUtilities.invokeLater(task);
			}

			if (messageBellBox.isSelected()
					&& (client.isInChatRoom() && !chatLine.getSender().startsWith(
							client.getUserName()))) {

				client
						.playSound(chatLine.isPrivate() ? Sounds.PERSONAL_BELL
								: Sounds.BELL);
			}
		}
	}

	/**
	 * Like the other task helpers, this runs inline on the event dispatch thread and otherwise
	 * queues the task.
	 */
	private void applyJoiningState(boolean joining) {
		Runnable task = new JoiningStateTask(this, joining);

		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeLater(task);
	}

	/**
	 * info must not be null. Only a full game, with player count equal to the maximum, builds an
	 * entry from players 0 and 1 with their ratings for the game's mode index. The entry is queued
	 * only when both records exist. The info display in the list is updated in every case.
	 */
	private void updateGameInfo(GameInfo info) {
		final int maxPlayers = info.getMaxPlayers();

		if (maxPlayers == info.getPlayerCount()) {
			final GameOptions options = info.getOptions();

			if (options != null) {
				final byte rank = options.getModeIndex();
				final String name0 = info.getPlayerName(0);
				final String name1 = info.getPlayerName(1);
				final PlayerRecord player1 = PlayerRecord.lookup(name0);
				final PlayerRecord player2 = PlayerRecord.lookup(name1);

				if (player1 != null && player2 != null) {
					final GameEntry entry = new GameEntry();

					entry.seat = player1.getRating(rank);
					entry.aliasSeat = player2.getRating(rank);
					entry.note = formatRole(rank);
					entry.name = name0;
					entry.alias = name1;
					entry.starred = info.isFlagged();

					SwingUtilities.invokeLater(new UpdateGameTask(this, entry));
				}
			}
		}

		gameList.showInfo(info, client.createIcon(), client.isJoinPending());
	}

	@Override
	public void itemStateChanged(final ItemEvent evt) {
		// Any checkbox plays a click on both selection and deselection, because item events fire
		// for both.
		Object source = evt.getSource();

		if (source instanceof JCheckBox) {
			client.playSound(Sounds.CLICK);
		}

		if (source == messageBellBox) {
			client.setServerMessage(Messages.get("CHATROOMMESSAGEBELL")
					+ (messageBellBox.isSelected() ? Messages
							.get("ENABLED") : Messages
							.get("DISABLED"))
					+ ".");
		}
	}

	/**
	 * Any exception from clipboard access or from reading the chat text is printed and otherwise
	 * ignored.
	 */
	private void copyChatToClipboard() {
		try {
			if (null == clipboard) {
				clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			}

			clipboard.setContents(new StringSelection(chatArea.getChatText()),
					null);
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	private void showAlert(final String msg) {
		showAlertDialog(msg, true);
	}

	/**
	 * The dialog is built once and reused. An empty or null message keeps the previous title, and
	 * the BZZT sound is optional.
	 */
	private void showAlertDialog(final String msg, boolean playsound) {
		if (playsound)
			client.playSound(Sounds.BZZT);

		if (null == alertDialog) {
			alertDialog = new RegistrationNoticeDialog(client.getFrame());

			alertDialog.replaceOkButton(new ImageButton(MediaLoader
					.getOrCreateInstance().getButtonStackSmImages(), Messages
					.get("OKAY")));

			panels.add(alertDialog);
			alertDialog.setBackground(getBackground());
		}

		if (null != msg && msg.length() > 0) {
			alertDialog.setTitle(msg);
		}

		alertDialog.setVisible(true);
	}

	/**
	 * Chooses a branch by the identity of the event source, after a secondary click for any
	 * JButton source. The register branch is taken only while the client is not connected to the
	 * server; otherwise that source matches none of the later branches and nothing else happens.
	 */
	@Override
	public void actionPerformed(final ActionEvent evt) {
		if (evt.getSource() instanceof JButton) {
			playSecondaryClickSound(evt.getSource());
		}

		if (evt.getSource() == quitButton.getButton()) {
			if (null != gameList)
				gameList.hideInfo();

			client.shutdown();
			client.setServerMessage(Messages.get("THANKSFORPLAYING"));
		} else if (evt.getSource() == messageField) {
			// Enter in the message field sends to the selected players, while broadcast passes
			// null recipients. Both clear the field afterwards.
			client.processInput(playerList.getSelectedValues(), messageField
					.getText());

			messageField.setText("");
			messageField.requestFocus();
		} else if (evt.getSource() == instructionsButton.getButton()) {
			client.openInstructions();
		} else if (evt.getSource() == broadcastButton) {
			client.processInput(null, messageField
					.getText());

			messageField.setText("");
		} else if (evt.getSource() == createButton.getButton()) {
			if (client.isJoining()) {
				client.setServerMessage(Messages
						.get("ALREADYJOINEDUNJOINFIRST"));
			} else {
				// Creating needs a timer value. "90" parses to 90, while "" or "40000" (above
				// Short.MAX_VALUE) throw NumberFormatException and leave -1. If handlePacket
				// returns true, the mode, option bits and seat preference are saved in the client
				// options and the password is announced; false shows the restricted-option alert.
				int commandCode = 2;

				byte mode = gameOptionsPanel.getSelectedMode();
				int optionBits = gameOptionsPanel.getOptionBits();

				short timerValue = -1;

				try {
					timerValue = Short.parseShort(gameOptionsPanel
							.getSelectedTimerText());
				} catch (NumberFormatException x) {
					// the timer stays -1 when the text is not a number
				}

				int seatPref = gameOptionsPanel.getSetupBits();

				if (client.handlePacket(commandCode, mode,
						timerValue, optionBits,
						gameOptionsPanel.getPassword(), seatPref)) {
					client.getOptions().applyOptions(mode, optionBits,
							seatPref);
					client.setServerMessage(Messages.get("GAMEPASSWORD")
									+ " " + gameOptionsPanel.getPassword());
				} else {
					showAlert(Messages.get("RESTRICTED_GAME_OPTION"));
				}
			}
		} else if (evt.getSource() == rankingsButton.getButton()) {
			client.openRankings();
		} else if (evt.getSource() == privateChatButton.getButton()) {
			// Opens a window for the single selected player record and buzzes when there is no
			// selection.
			final ListEntry currEntry = playerList
					.getSelectedValue();

			if (currEntry != null) {
				client.openWindow((PlayerRecord) currEntry.getValue());
			} else {
				client.playSound(Sounds.BZZT);
			}
		} else if (evt.getSource() == resultsButton.getButton()) {
			client.openResults();
		} else if (evt.getSource() == profileButton) {
			// profileTarget is never cleared, and event 21 can also set it. A leftover value
			// therefore skips the message-field fallback below.
			final ListEntry listEntry = playerList.getSelectedValue();
			if (null != listEntry) {
				profileTarget = ((PlayerRecord) listEntry.getValue()).getName();
			}
			if (null == profileTarget) {
				profileTarget = messageField.getText();

				if (profileTarget == null || profileTarget.length() <= 1) {
					profileTarget = client.getUserName();
				} else {
					messageField.setText("");
				}
			}

			client.openProfile(profileTarget);
		} else if (null != registerButton
				&& evt.getSource() == registerButton.getButton()
				&& !client.isConnectedToServer()) {
			client.openRegistration();
		} else if (evt.getSource() == joinButton.getButton()) {
			if (client.isJoining()) {
				client.setServerMessage(Messages
						.get("ALREADYJOINEDUNJOINFIRST"));
			} else {
				// A null selection gives a message and a buzz. A refused join request shows the
				// restricted-game alert.
				String item = gameList.getSelectedName();

				if (null != item) {
					if (!client.requestJoin(item, gameOptionsPanel.getPassword())) {
						showAlert(Messages.get("RESTRICTED_GAME"));
					}
				} else {
					client.setServerMessage(Messages
							.get("MUSTSELECTGAMETOJOIN"));
					client.playSound(Sounds.BZZT);
				}
			}
		} else if (evt.getSource() == watchButton.getButton()) {
			String item = gameList.getSelectedName();

			// Watching is refused while joining or with an empty selection; otherwise the client
			// sends the info request with the password from the options panel.
			if (client.isJoining()) {
				client.playSound(Sounds.BZZT);
				client.setServerMessage(Messages.get("CANNOTWATCHINGAME"));
			} else if (null == item || item.length() == 0) {
				client.playSound(Sounds.BZZT);
				client.setServerMessage(Messages.get("SELECTGAMETOWATCH"));
			} else {
				client.playSound(Sounds.CLICK);
				client.sendInfo(item, gameOptionsPanel
						.getPassword());
			}
		} else if (evt.getSource() == unjoinButton.getButton()) {
			// Unjoin cancels only an active join; otherwise it buzzes and says no game is joined.
			if (client.isJoining()) {
				client.playSound(Sounds.CLICK);
				client.cancelJoin();
			} else {
				client.playSound(Sounds.BZZT);
				client.setServerMessage(Messages.get("NOTCURRENLYJOINEDINAGAME"));
			}
		}
	}

	/**
	 * Only notifications from this panel's own client are handled, and arg must be a LobbyEvent.
	 * Cases that set task run it at the end, inline on the event dispatch thread or queued. The
	 * other cases act on the notifying thread or queue their own work.
	 */
	@Override
	public void update(Observable obs, Object arg) {
		if (client == obs) {
			Runnable task = null;
			final LobbyEvent event = (LobbyEvent) arg;
			
			switch (event.getType()) {
			case 1:
				changeLocale((Locale) event.getData());
				break;
			case 2:
				showGameInfo((GameInfo) event.getData());
				break;
			case 3:
				task = new GuestModeTask(this, event);
				break;
			case 4:
				task = new ResetLobbyTask(this);
				break;
			case 5:
				// invokeAndWait holds the notifying thread until the player is added, so update
				// returns only after the add is done.
				addPlayerAndWait((PlayerRecord) event.getData());
				break;
			case 6:
				addGameLater((String) event.getData());
				break;
			case 7:
				removePlayerLater((String) event.getData());
				break;
			case 8:
				updatePlayerLater((String) event.getData());
				break;
			case 9:
				updateGameLater((String) event.getData());
				break;
			case 10:
				setVisible(((Boolean) event.getData()).booleanValue());
				break;
			case 11:
				final Boolean joining = (Boolean) event.getData();
				applyJoiningState(joining.booleanValue());
				break;
			case 12:
				updateGameInfo((GameInfo) event.getData());
				break;
			case 14:
				// The data has the form "room/text" and is skipped when it starts with the user's
				// name. delim must be greater than 0, so a leading or missing slash appends
				// nothing. "lobby2/hi" appends the user's name, then " <<lobby2>>: hi".
				String broadcastMessage = (String) event.getData();
				if (!broadcastMessage.startsWith(client.getUserName())) {
					int delim = broadcastMessage.indexOf('/');
					if (delim > 0) {
						String room	= broadcastMessage.substring(0, delim);
						String text	= broadcastMessage.substring(delim + 1);
						chatArea.appendText(
								client.getUserName() + " <<" + room + ">>: " + text + "\n");
					}
				}
				break;
			case 15:
				copyChatToClipboard();
				break;
			case 16:
				client.setServerMessage(Messages.get("IGNORINGMSGFROM")
						+ ((String) event.getData()));
				break;
			case 17:
				client.setServerMessage(Messages.get("ACCEPTMSGFROM")
						+ ((String) event.getData()));
				break;
			case 19:
				client.setServerMessage("Customization sent: "
						+ ((String) event.getData()));
				break;
			case 20:
				client.setServerMessage(Messages
						.get("BOOTINGOFFTHESYSTEM")
						+ ((String) event.getData()));
				break;
			case 21:
				this.profileTarget = (String) event.getData();
				break;
			case 22:
				// setSelected fires an item event on the change, so itemStateChanged also plays
				// the click and announces the new bell state.
				messageBellBox.setSelected(!messageBellBox.isSelected());
				break;
			case 23:
				task = new ShowChatLineTask(this, event);
				break;
			case 24:
				showChatLine((ChatLine) event.getData());
				break;
			case 25:
				client.setServerMessage(Messages.get("IGNORINGMSGFROM")
						+ ((String) event.getData()));
				break;
			case 26:
				removeGameLater((String) event.getData());
				break;
			case 27:
				final boolean flag = ((Boolean) event.getData()).booleanValue();

				task = new SetEnabledTask(this, flag);
				break;
			case 28:
				task = new ClientStateTask(this, event);
				break;
			case 29:
				boolean availability = ((Boolean) event.getData()).booleanValue();
				client.getTabs().setConnected(availability);
				setActive(availability);
				break;
			case 30:
				// The panel is created on first use and added to panels so it follows later
				// type-34 colours.
				if (null == secondaryPanel) {
					secondaryPanel = createSecondaryPanel();
					panels.add(secondaryPanel);
				}

				secondaryPanel.setVisible(true);
				break;
			case 32:
			case 33:
				task = new RoomChangeTask(this, event);
				break;
			case 34:
				// Type 34 recolours the panels set, while type 35 below recolours only
				// colorableComponents.
				Color nextColor = (Color) event.getData();
				setBackground(nextColor);

				for (Component panel : panels) {
					panel.setBackground(nextColor);
				}
				break;
			case 35:
				nextColor = (Color) event.getData();

				for (Component colorable : colorableComponents) {
					colorable.setBackground(nextColor);
				}
				break;
			case 36:
				// The data is a two-element array: a player name String and a Short value.
				Object[] receivedData = (Object[]) event.getData();
				playerList.setStat(
						(String) receivedData[0],
						((Short) receivedData[1]).shortValue());
				break;
			case 37:
				receivedData = (Object[]) event.getData();
				SwingUtilities.invokeLater(new ShowStatusTask(this,
						receivedData));
				break;
			case 38:
				receivedData = (Object[]) event.getData();
				SwingUtilities.invokeLater(new SetFlagTask(this,
						receivedData));
				break;
			case 41:
				client.setServerMessage(Messages.get("BUZZ"));
				break;
			case 42:
				client.setServerMessage(Messages.get("NO") + " "
						+ Messages.get("BUZZ"));
				break;
			case 43:
				showBuzz((String) event.getData());
				break;
			case 44:
				task = new EnableButtonsTask(this);
				break;
			case 48:
				// A null or empty list does nothing. Each element is cast to PlayerMessage, and
				// the dialog is shown through invokeLater, after update has returned.
				final List messages = (List) event.getData();

				if (null != messages && !messages.isEmpty()) {
					final BaseSwingDialog dialog = new BaseSwingDialog(
							client.getFrame(), Messages.get("OFFLINE_MESSAGE"), true);
					

					final OfflineMessagePanel panel = new OfflineMessagePanel(client
							.getUrlBuilder(), client.getBrowserLauncher(), client
							.getUserName(), client
							.getServerAddress(), MediaLoader
							.getOrCreateInstance().getButtonStackSmImages());

					for (PlayerMessage message : (List<PlayerMessage>) messages) {
						panel.addMessage(message);
					}

					dialog.getContentPane().add(panel);

					panel.setCloseListener(new DialogCloseListener(this,
							dialog));
					SwingUtilities.invokeLater(new ShowWindowTask(this, dialog));

				}
				
				break;
			case 49:
				// Stores the new flag, then refreshes the names and repaints the list.
				if (null != gameList) {
					boolean showNames = ((Boolean) event.getData()).booleanValue();
					gameList.setShowNames(showNames);
					gameList.refreshNames();
					gameList.repaint();
				}
				break;
			case 90:
				task = new LobbyConnectedTask(this);
				break;
			case 99:
				client.setServerMessage(Messages
						.get("INVALIDCOMMAND")
						+ ((String) event.getData()));
				break;
			default:
				break;
			}

			// Tasks set by the switch run here, inline on the event dispatch thread or queued with
			// invokeLater.
			if (task != null) {
				if (SwingUtilities.isEventDispatchThread()) {
					task.run();
				} else {
					SwingUtilities.invokeLater(task);
				}
			}

		}
	}

	/**
	 * Room type 32 maps to WATCHING and any other type maps to IN_CHATROOM.
	 */
	void setRoomView(String roomName, int roomType) {
		applyClientState(roomType == 32 ? ClientState.WATCHING
				: ClientState.IN_CHATROOM);
	}

	/**
	 * Game, setup and watching states disable five buttons directly, without recomputing the rest.
	 * Chat room and reconnecting enable quit and queue a full recalculation, whose component loop
	 * then sets quit to active. Other states change nothing.
	 */
	void applyClientState(ClientState state) {
		switch (state) {
		case IN_GAME:
		case IN_SETUP:
		case WATCHING:
			joinButton.setEnabled(false);
			unjoinButton.setEnabled(false);
			quitButton.setEnabled(false);
			createButton.setEnabled(false);
			watchButton.setEnabled(false);
			break;
		case IN_CHATROOM:
		case STATE_RECONNECTING:
			quitButton.setEnabled(true);
			scheduleButtonUpdate();
			break;
		default:
			break;
		}
	}
}
