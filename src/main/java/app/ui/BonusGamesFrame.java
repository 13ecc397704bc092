/*
 * Frame that lists games read from a text resource and lets the user pick one. It holds two cards
 * in a CardLayout: a select card with the choice list and Start and Cancel buttons, and a download
 * card with a progress label. The select card shows first. The constructor ends by calling
 * loadGames, which starts a GameListLoader thread; that thread clears gameChoice, then calls
 * addGame once per line read from url, or onLoadFailed on an I/O error. onLoadFailed and
 * onGameChosen are empty hooks for subclasses.
 */
package app.ui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

//-----------------------------------------------------------------------------
//
//  BonusGamesFrame
//
//-----------------------------------------------------------------------------

class BonusGamesFrame extends Frame{
	
	final Choice gameChoice;		// Name list of selectable game

	private final Button startButton;
	private final Button cancelButton;
	private final Button cancelDownloadButton;
	/**
	 * Read by GameListLoader, which opens it and treats each line as one game name; the
	 * no-argument constructor passes GAMES_URL.
	 */
	final String url;				// Game list URL
	private final CardLayout cards;
	private final Panel selectPanel;
	private final Panel downloadPanel;
	private final Label progressLabel;
	private static final String CANCEL_LABEL = "Cancel";
	private static final String START_LABEL = "Start";
	private static final String GAMES_URL = "http://www.gamesite.example/games/games.txt";
	private static final String SELECT_TITLE = "Select Game";
	private static final String DOWNLOADING_TITLE = "Downloading Game...";
	private static final String TITLE = "Bonus Games";
	private static final long serialVersionUID = 1L; 

	BonusGamesFrame(){ this( GAMES_URL ); }

	BonusGamesFrame( String url ){		
		super( TITLE );

		this.url = url;
		cards = new CardLayout();
		gameChoice = new Choice();
		cancelButton = new Button( CANCEL_LABEL );
		cancelDownloadButton = new Button( CANCEL_LABEL );
		startButton = new Button( START_LABEL );
		progressLabel = new Label( "100 %" );

		Label lblSelect = new Label( SELECT_TITLE );
		Label lblDownload = new Label( DOWNLOADING_TITLE );		

		lblSelect.setAlignment( Label.LEFT );
		lblDownload.setAlignment( Label.LEFT );

		Panel panelButton = new Panel();
		panelButton.add( startButton );
		panelButton.add( cancelButton );

		selectPanel = new Panel();
		selectPanel.setLayout( new GridLayout( 3, 1 ) );
		selectPanel.add( lblSelect );
		selectPanel.add( gameChoice );
		selectPanel.add( panelButton );

		downloadPanel = new Panel();
		downloadPanel.setLayout( new GridLayout( 3, 1 ) );
		downloadPanel.add( lblDownload );
		downloadPanel.add( progressLabel );
		downloadPanel.add( cancelDownloadButton );

		// The names given to add are the keys cards.show looks up, so "select" and "download" must
		// match between these lines and any later show call.
		setLayout( cards );
		add( downloadPanel, "download" );
		add( selectPanel, "select" );
		cards.show( this, "select" );

		// Called from the constructor, so an override runs before a subclass's own field
		// initializers have run.
		loadGames();
	}

	/**
	* Starts a GameListLoader thread that fills the game list.
	*/
	protected void loadGames(){ new GameListLoader( this ).start(); }

	protected void addGame( String game ){ gameChoice.add( game ); }

	/**
	* Called when the GameListLoader fails
	*/
	protected void onLoadFailed(){	}

	protected void onGameChosen( String game ){}
}
