/*
 * Background thread that fetches stored messages for a user name and password through its own
 * ServerApi and, if any come back, dispatches them as event 48 from this thread. The thread is
 * named after the second constructor argument, and the name field holds the user name.
 */
package app.ui;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

class OmsgLoader extends Thread {
	
	final String name;
	final String password;
	final ClientSession owner;

	OmsgLoader(ClientSession owner, String name, String keyName, String password) {
		super(name);
		this.owner = owner;
		this.name = keyName;
		this.password = password;
	}

	@Override
	public void run() {
		ServerApi urlBuilder = new ServerApi();

		try {
			List omsgs = urlBuilder.fetchMessages(name, password, true);

			if ((omsgs != null) && !omsgs.isEmpty()) {
				owner.dispatchEvent(48, omsgs);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
