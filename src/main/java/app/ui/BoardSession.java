package app.ui;

import com.metaforge.util.StringUtil;

import java.applet.AppletContext;
import java.awt.Image;

/**
 * The lobby session of the board game client.
 */
public class BoardSession extends ClientSession {

	public BoardSession(BaseGameApplet clientApp, BrowserLauncher browserLauncher,
			AppletContext appletContext) {
		super(clientApp, browserLauncher, appletContext);
	}

	@Override
	public boolean checkCode(int optionBits) {
		return true;
	}

	@Override
	protected MainMenuBar createTabs() {
		return new MainMenuBar(clientApp);
	}

	@Override
	protected Image createIcon() {
		return null;
	}

	/**
	 * Sends the create request: the mode as id, the password or "-" as name, and
	 * "timer optionBits setupBits" as message.
	 */
	@Override
	protected boolean handlePacket(int command, byte mode, short timer, int optionBits, String password, int setupBits) {
		if (!checkCode(optionBits)) {
			return false;
		}
		setJoining(true);
		return sendRequest(command, mode, StringUtil.isEmpty(password) ? "-" : password,
				timer + " " + optionBits + " " + setupBits);
	}
}
