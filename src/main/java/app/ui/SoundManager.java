package app.ui;

import com.metaforge.olg.GameHandler;
import com.metaforge.olg.Sounds;

import java.applet.AudioClip;
import java.util.HashMap;
import java.util.Map;

//-----------------------------------------------------------------------------
//
// SoundManager 
// 
//-----------------------------------------------------------------------------

public class SoundManager{

	/**
	 * Keyed by handler name. Adding another handler with the same name replaces the entry.
	 */
	private final Map<String, GameHandler> effects;	// Game handlers in this set
	boolean enabled;
	private GameHandler current;				// The currently active handler
	private static SoundManager instance;
	
	/**
	 * Creation is synchronized, so concurrent first calls share one instance.
	 */
	public static SoundManager getInstance()
	{
		synchronized( SoundManager.class ){
			if( null == instance ){
				instance = new SoundManager();
			}
		}
		return instance;
	}
	
	public SoundManager(){ this( true ); }
	public SoundManager( boolean enable ){ 

		enabled = enable;
		effects = new HashMap<String, GameHandler>();
	}
	
	public void setEnabled( boolean enable ){ enabled = enable; }

	/**
	* Plays a sound through the currently active game handler.
	*/
	public void play( Sounds effect ){
		// Silent when disabled or when no handler is current.
		if( enabled && null != current ){
			current.playSound( effect );
		}
	}
	
	/**
	 * The clip must be non-null whenever sound is enabled.
	 */
	public void playClip( AudioClip clip ) { if( enabled ) clip.play();
	}
	
	public void add( GameHandler game ){

		// The first handler added becomes current. Later adds do not change it.
		if( current == null ) current = game;
		effects.put(game.getName(), game);
	}

	/**
	* Determines if a game handler is contained in this set
	* 
	*/
	public boolean contains( GameHandler game ){
		return effects.containsKey( game.getName() );
	}

	/**
	* Makes the game handler with the specified name the currently
	* active handler
	* 
	* @return true if success, false if the name doesn't exist.
	*/
	public boolean select( String name ){
		boolean found = false;

		if( effects.containsKey( name ) ){
			current = effects.get( name );
			found = true;
		}
		return found;
	}

	/**
	* Sets the current game handler. Adds it to the set if it doesn't exist.
	*/
	public void setCurrent( GameHandler game ){
		// The check is by name. If a different handler with the same name is stored, it stays in
		// the map, yet the passed handler still becomes current.
		if( !contains( game ) ){
			add( game );
		}
		this.current = game;
	}

	/**
	* Removes a game handler from the set since it is no longer needed.
	* Also clears the current handler if it is the one removed.
	*/
	public void remove( GameHandler game ){
		if( contains( game ) ){
			effects.remove( game.getName() );
		}
		// Compared by identity, so a same-named handler that is current is not cleared.
		if( game == current ){
			current = null;
		}
	}
	
	/**
	* Removes everything from this set and clears the current handler.
	*/
	public void clear(){

		effects.clear();
		current = null;
	}
	
}
