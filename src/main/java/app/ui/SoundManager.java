package app.ui;

import com.metaforge.olg.SoundPack;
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
	 * Keyed by pack name. Adding another pack with the same name replaces the entry.
	 */
	private final Map<String, SoundPack> effects;	// Sound packs in this set
	boolean enabled;
	private SoundPack current;				// The currently active pack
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
		effects = new HashMap<String, SoundPack>();
	}
	
	public void setEnabled( boolean enable ){ enabled = enable; }

	/**
	* Plays a sound through the currently active sound pack.
	*/
	public void play( Sounds effect ){
		// Silent when disabled or when no pack is current.
		if( enabled && null != current ){
			current.playSound( effect );
		}
	}
	
	/**
	 * The clip must be non-null whenever sound is enabled.
	 */
	public void playClip( AudioClip clip ) { if( enabled ) clip.play();
	}
	
	public void add( SoundPack pack ){

		// The first pack added becomes current. Later adds do not change it.
		if( current == null ) current = pack;
		effects.put(pack.getName(), pack);
	}

	/**
	* Determines if a sound pack is contained in this set
	* 
	*/
	public boolean contains( SoundPack pack ){
		return effects.containsKey( pack.getName() );
	}

	/**
	* Makes the sound pack with the specified name the currently
	* active pack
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
	* Sets the current sound pack. Adds it to the set if it doesn't exist.
	*/
	public void setCurrent( SoundPack pack ){
		// The check is by name. If a different pack with the same name is stored, it stays in
		// the map, yet the passed pack still becomes current.
		if( !contains( pack ) ){
			add( pack );
		}
		this.current = pack;
	}

	/**
	* Removes a sound pack from the set since it is no longer needed.
	* Also clears the current pack if it is the one removed.
	*/
	public void remove( SoundPack pack ){
		if( contains( pack ) ){
			effects.remove( pack.getName() );
		}
		// Compared by identity, so a same-named pack that is current is not cleared.
		if( pack == current ){
			current = null;
		}
	}
	
	/**
	* Removes everything from this set and clears the current pack.
	*/
	public void clear(){

		effects.clear();
		current = null;
	}
	
}
