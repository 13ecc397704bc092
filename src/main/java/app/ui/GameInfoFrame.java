package app.ui;

import com.metaforge.olg.GameInfo;
import com.metaforge.util.LocaleListener;
import com.metaforge.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Info window shared by one GameList. It is hidden, never disposed, so it can be refilled and
 * shown again.
 */
public class GameInfoFrame extends JFrame implements LocaleListener, ActionListener
{
private static final long serialVersionUID = 1L;

    /**
     * The players of the game
     */
	private final JList playerList;
	private final DefaultListModel playerModel;
	
    /**
     * The game settings
     */
	private final JList optionList;
	private final DefaultListModel optionModel;
	
	private final GameList gameList;
	private final JLabel playersLabel;
	private final JLabel privacyLabel;
	private final JLabel turnTimeoutLabel;
	private final JLabel movesLabel;
	private final JLabel modeLabel;
	private final JLabel priceLabel;
	
	private final JLabel infoHeader;
	private final JLabel optionsHeader;
	private final JLabel playersHeader;
	
	private final JButton closeButton;
	private final JButton refreshButton;


    /**
     * The initial text of the info labels
     */
     
	private static final String PLACEHOLDER = "xxxxxxxx";

    /** 
     * The font to use
     */

	private final Font font;
	
	/**
	 * The name of the game, taken from the first entry of the
	 * player list.
	 */
	
	private String selectedGameName;
	

    /**
     * The last game info that was shown
     */
     
	private GameInfo gameInfo;

    /**
     * Construct a game info window for the list
     *
     * @param gameList		The game list that created this window
     */

	protected GameInfoFrame(GameList gameList) 
	{
		this(gameList, null);
	}


    /**
     * Construct a game info window for the list using a specified font
     *
     * @param gameList		The game list that created this window
     * @param font			The font to use for the content
     */
     
	protected GameInfoFrame(GameList gameList, Font font)
	{
		// Registering with Messages lets changeLocale relabel the window when the locale changes.
		super("");
		Messages.addListener(this);

        // if no font is given, use the bold font of the list
        
        if (font == null)
        {
            // With no font given, the bold variant of the list's current font is used for the
            // headers.
            font = gameList.getFont().deriveFont(Font.BOLD);
        }

        this.font = font;

		this.gameList = gameList;
		setLayout(new BorderLayout(5,5));

		// center panels
		
		JPanel center = new JPanel();
		center.setLayout(new GridLayout(1,3,10,10));
		
		// panel 1 for the players

		JPanel playersPane = new JPanel();
		playersPane.setLayout(new BorderLayout());
		playerList = new JList();
		playerModel = new DefaultListModel();
		playerList.setModel(playerModel);
		
		playersHeader = new JLabel(Messages.get("PLAYERS"));
		playersHeader.setFont(this.font);
		playersHeader.setHorizontalAlignment(SwingConstants.CENTER);
		
		playersPane.add( "Center", playerList );
		playersPane.add("North", playersHeader);
		center.add(playersPane);

		// panel 2 for game info

		JPanel infoPane = new JPanel();
		// Seven rows: the header plus the six info labels below.
		infoPane.setLayout(new GridLayout(7,1));
		infoHeader = new JLabel(Messages.get("INFO"));
		infoHeader.setFont(this.font);
		infoHeader.setHorizontalAlignment(SwingConstants.CENTER);
		infoPane.add(infoHeader);
		
		modeLabel = new JLabel(PLACEHOLDER);
		infoPane.add(modeLabel);
		
		privacyLabel = new JLabel(PLACEHOLDER);
		infoPane.add(privacyLabel);
		
		turnTimeoutLabel = new JLabel(PLACEHOLDER);
		infoPane.add(turnTimeoutLabel);
		
		playersLabel = new JLabel(PLACEHOLDER);
		infoPane.add(playersLabel);
		
		movesLabel = new JLabel(PLACEHOLDER);
		infoPane.add(movesLabel);
		
		priceLabel = new JLabel(PLACEHOLDER);
		infoPane.add(priceLabel);

		// panel 3 for game settings

		JPanel optionsPane = new JPanel();
		optionsPane.setLayout(new BorderLayout(5, 5));
		
		optionsHeader = new JLabel(Messages.get("OPTIONS"));
		optionsHeader.setFont(this.font);
		optionsHeader.setHorizontalAlignment(SwingConstants.CENTER);
		optionsPane.add("North", optionsHeader);
		
		optionList = new JList();
		optionModel = new DefaultListModel();
		optionList.setModel(optionModel);
		optionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		optionsPane.add(optionList);


		center.add(infoPane);
		center.add(optionsPane);

		// button at the bottom
		
		JPanel buttonPane = new JPanel();
		closeButton = new JButton(Messages.get("CLOSE"));
		refreshButton = new JButton(Messages.get("REFRESH"));
		buttonPane.add(refreshButton);
		buttonPane.add(closeButton);

		add("Center", center);
		add("South", buttonPane);

		setResizable(false);
		// Closing the window only hides it. See GameInfoCloseListener.
		addWindowListener(new GameInfoCloseListener(this));

		closeButton.addActionListener(this);
		refreshButton.addActionListener(this);
	}


    /**
     * Apply the locale to the window
     *
     * @param locale		The locale to apply
     */
     
	public void changeLocale(Locale locale) 
	{
		closeButton.setText(Messages.get("CLOSE"));
		refreshButton.setText(Messages.get("REFRESH"));
		infoHeader.setText(Messages.get("INFO"));
		optionsHeader.setText(Messages.get("OPTIONS"));
		playersHeader.setText(Messages.get("PLAYERS"));

		// The last shown info is re-applied so the value labels also pick up the new language.
		if (gameInfo != null) {
			populate(gameInfo);
		}
		
		validate();
	}


    /**
     * Show the game info window
     *
     * @param title			The title of the window
     * @param icon			A icon to set in addition to the window title
     */
     
	protected void showInfo(String title, Image icon) 
	{
		setTitle(Messages.get("GAMEINFORMATION") + ": " + title);

		if (null != icon)
        {
			setIconImage(icon);
        }

		Point loc = getLocation();

		// A location of (0,0) is treated as never placed, so the window is centred. This also
		// re-centres a window the user dragged to the top-left corner.
		if ((loc.x == 0) && (loc.y == 0))
		{
			Dimension screenSize				= Toolkit.getDefaultToolkit().getScreenSize();
			Dimension size						= getSize();
			// Uses the current size, so the window should already be packed. populate does that.
			setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
		}

		setVisible(true);
	}


    /**
     * Populate the window with the content of the GameInfo object
     *
     * @param info		The GameInfo object to populate the window with
     */
     
	public void populate(GameInfo info) 
	{
   		// Both models are cleared first so repeated calls do not accumulate entries.
   		playerModel.removeAllElements();
   		optionModel.removeAllElements();
   		// Kept so changeLocale can rebuild the labels.
   		this.gameInfo = info;
		
		short count = info.getPlayerCount();
		short maxCount = info.getMaxPlayers();
		
		for (int i = 0; i < count; i++) 
		{
			String k = info.getPlayerName(i);

			// Player 0's name is kept as the game name used by the refresh button and by
			// GameList.removeGame. With no players it keeps its previous value.
			if (0 == i)
            {
				selectedGameName = k;
            }

			playerModel.addElement(k);
		}
		
		String mode = info.getMode();

		modeLabel.setText(Messages.get("MODE") + ": " + mode);
		
		// The price is in hundredths, e.g. 1205 gives "$12.05" and 7 gives "$0.07". Zero or below
		// shows FREE.
		int units = info.getPrice() / 100;
		int decimals = info.getPrice() % 100;
		
		StringBuilder priceString = new StringBuilder();

		if (info.getPrice() > 0)
		{
			priceString.append('$');
			priceString.append(units);
			priceString.append('.');
			
			if (decimals < 10)
			{
				priceString.append('0');
			}

			priceString.append(decimals);
		} 
		else 
		{
			priceString.append(Messages.get("FREE"));
		}

		priceLabel.setText(Messages.get("PRICE_TO_WATCH") + ": " + priceString.toString());
		playersLabel.setText(Messages.get("PLAYERS") + ": " + count + "/" + maxCount);
		privacyLabel.setText((info.isPrivate() ? Messages.get("PRIVATE"): Messages.get("PUBLIC")) + " " + Messages.get("GAME"));
		movesLabel.setText(Messages.get("MOVES") + ": " + info.getMoveCount());

		short turnTimeout = info.getTurnTimeout();

		// A timeout of zero or less shows NONE.
		turnTimeoutLabel.setText(Messages.get("TURNTIMEOUT") + ": " + (turnTimeout > 0 ? Integer.toString(turnTimeout): Messages.get("NONE")));
		
		List<String> options = info.getOptionNames();

		// Options and then rules share one list.
		for (String name : options) 
		{
			optionModel.addElement(name);
		}

		List<String> rules = info.getRuleNames();

		for (String name : rules) 
		{
			optionModel.addElement(name);
		}

		// Re-enables refresh, which was disabled when the refresh was requested.
		refreshButton.setEnabled(true);
		pack();
	}


    /**
     * A callback to handle actions in the window
     *
     * @param event			The event to handle
     */
     
	public void actionPerformed(ActionEvent event) 
	{
		Object source = event.getSource();
		
		if (source == closeButton) 
		{
			setVisible(false);
		} 
		else if (source == refreshButton) 
		{
			// Stays disabled until the next populate, so repeated clicks do not send more
			// requests.
			refreshButton.setEnabled(false);
			// GameList.joinGame prefers the list's current selection over this name when one
			// exists.
			gameList.joinGame(selectedGameName);
		}
	}


    /**
     * Return the name of the shown game
     *
     * @return		The name of the shown game
     */
     
	protected String getFirstGameName() {
		return selectedGameName;
	}


    /**
     * A callback for the refresh. It is necessary to derive from
     * the class to make use of this callback
     */
     
	protected void onRefresh() {
	}
}
