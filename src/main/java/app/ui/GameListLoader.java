/*
 * Background thread that refills a BonusGamesFrame's game list: it clears the choice, reads the
 * frame's url line by line, passes each line to addGame, and calls onLoadFailed on any I/O error,
 * a malformed URL included.
 */
package app.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

//-----------------------------------------------------------------------------
//
// GameListLoader
//
//-----------------------------------------------------------------------------

class GameListLoader extends Thread{

	final BonusGamesFrame owner;

	GameListLoader( BonusGamesFrame owner ){
		super();
		this.owner = owner;
	}

	/**
	* Runs the thread.
	*/
	public void run(){

		owner.gameChoice.removeAll();

		try{

			URL u = new URL( owner.url );
			URLConnection c = u.openConnection(); 

			BufferedReader in = new BufferedReader( new InputStreamReader( c.getInputStream() ) );

			String s;
			try{
				do{
					s = in.readLine();

					// Blank lines are added as empty entries, and lines read before an error stay
					// in the list.
					if( null != s )	owner.addGame( s );

				}while( null != s );
			}finally{
				try{

					in.close();

				}catch( IOException ie ){}
			}

		}catch( IOException e ){
			owner.onLoadFailed();
		}
	}

}
