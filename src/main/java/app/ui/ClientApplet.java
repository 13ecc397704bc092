/*
 * Applet shell that loads a game client class named by an applet parameter and forwards the applet
 * lifecycle to it. init builds the client, start and destroy pass control to it, and getAppletInfo
 * reports its window title. If loading fails, the client field stays null and every forward is
 * skipped, leaving a blank applet.
 */
package app.ui;

import javax.swing.JApplet;

public class ClientApplet extends JApplet {

	private static final long serialVersionUID = 1L;

	private static final String CLIENT_CLASS_PARAM = "ClientClass"; 

	private BaseGameApplet client;
	
	@Override
	public void init() {
		super.init();

		String className = getParameter(CLIENT_CLASS_PARAM);
		try {
			// The parameter must name a BaseGameApplet subclass with an accessible no-argument
			// constructor; reflection failures are printed and leave client null.
			client = (BaseGameApplet) Class.forName(className).newInstance();
			// The applet reference is handed to the client before it is added and before it reads
			// any applet parameters.
			client.setApplet(this);
			add(client);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		if (client != null) {
			client.readAppletParameters();
		}
	}
	
	@Override
	public void start() {
		super.start();
		if (client != null) {
			client.startApplet();
			// The menu bar comes from the client's chat room, set only after startApplet has run.
			setJMenuBar(client.getChatRoom().getTabs());
		}
	}
	
	@Override
	public String getAppletInfo() {
		if (client != null) {
			return client.getWindowTitle();
		} else {
			return super.getAppletInfo();
		}
	}
	
	@Override
	public void showStatus(String status) {
		// A null status is dropped, and exceptions thrown by the host while showing a status are
		// printed rather than passed to the caller.
		if (status != null) {
			try {
				super.showStatus(status);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void destroy() {
		if (client != null) {
			// The client is shut down before the applet itself is destroyed.
			client.destroyApplet();
		}
		super.destroy();
	}

}
