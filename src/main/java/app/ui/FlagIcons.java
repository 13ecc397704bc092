/*
 * Single shared store of flag icons keyed by the two-letter codes in COUNTRY_CODES. loadIcons
 * fills it from an image array in COUNTRY_CODES order; getIcon answers from that map and, on a
 * miss, fetches a GIF from BASE_URL through ImageLoader.
 */
package app.ui;

import java.util.Hashtable;

import javax.swing.ImageIcon;

//-----------------------------------------------------------------------------
//
// Class FlagIcons
// 
//-----------------------------------------------------------------------------

public class FlagIcons{

	Hashtable<String, ImageIcon> icons;

	private static final java.awt.Dimension SIZE = new java.awt.Dimension( 20, 13 );

	private static final String BASE_URL = "http://www.gamesite.example/images/smflags/";
	private static final String EXTENSION = ".gif";
	public static final String[] COUNTRY_CODES = {
		"ad", "ar", "at", "au", "aw", 
		"be", "br", "ca", "cf", "ch", "cl", "cn", "co", "cz", 
		"de", "dk", "ee", "en", "es", "fi", "fr", 
		"gr", "hk", "hu", "ie", "il", "in", "ir", "it", "kr", "ky", "lb", "lu", "mk", 
		"mt", "mx", "my", "nl", "no", "nz", "om", 
		"pe", "ph", "pl", "pt", "qb", 
		"ru", "sa", "sc", "se", "sg", "sk", "sv", "sy", "th", 
		"tr", "ua", "uk", "us", "uy", "ve",
		"cr", "cy", "fj", "hr", "lv", "pa", "pk", "ro", "si" 
	};

	private static FlagIcons instance = null;
	
	public static FlagIcons getInstance(){

		if( null == instance ){
			instance = new FlagIcons();
	
		 }
		 return instance;
	}

	private FlagIcons()
	{
		icons = new Hashtable<String, ImageIcon>();
	}

	public boolean loadIcons( java.awt.Image[] images )
	{
		boolean loaded = false;

		// Images are matched to codes by position, so images[i] becomes the icon for
		// COUNTRY_CODES[i]; a shorter array loads nothing and returns false, and extra images are
		// ignored.
		if( images.length >= COUNTRY_CODES.length ){

			for( int i = 0; i < COUNTRY_CODES.length; i++ ){
				icons.put( COUNTRY_CODES[i], new ImageIcon( images[i] ) );
			}
			loaded = true;
		}
		return loaded;
	}
	
	public ImageIcon getIcon( String countryCode )
	{
		ImageIcon icon = icons.get( countryCode );
		
		if( null == icon ){
			
			java.awt.Image flagImage;
			// For code "fr" this is BASE_URL followed by "fr.gif". A fetched icon is not stored in
			// the map, so the next call for the same code fetches again; with no loader or no
			// image the result is null.
			String flagURL = BASE_URL + countryCode + EXTENSION;
			
			// Returns null when no ImageLoader exists.
			if( null != ImageLoader.getInstance() ){
				
				flagImage = ImageLoader.getInstance().getImage( flagURL );
				icon = flagImage != null ? new ImageIcon( flagImage ) : null;
			}
		}		
		return icon;
	}

	public static java.awt.Dimension getSize(){ return SIZE; }
}
