/*
 * Background thread that loads the session's function-key macro table from the edit address plus
 * the user name; any exception is printed and ends the thread.
 */
package app.ui;

import java.net.URL;

class FkeyLoader extends Thread {

	final String keyName;
	final ClientSession owner;

	FkeyLoader(ClientSession owner, String name, String keyName) {
		super(name);
		this.owner = owner;
		this.keyName = keyName;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(ClientSession.FKEY_EDIT_URL + keyName);
			owner.messageTable.load(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
