/*
 * Lobby of the board client that maps a game's role to and from its index in the mode key table,
 * and supplies an About dialog as its secondary panel.
 */
package app.ui;

import com.metaforge.util.Messages;

/**
 * The lobby of the board game client; a game's role is its mode key.
 */
public class BoardLobbyPanel extends LobbyPanel {

	private static final long serialVersionUID = 1L;

	public BoardLobbyPanel(ClientSession client, GameOptionsPanel gameOptions) {
		super(client, gameOptions);
	}

	@Override
	protected MessageDialog createSecondaryPanel() {
		return new MessageDialog(client.getFrame(), Messages.get("ABOUT"),
				client.clientApp.getClientName(), client.clientApp.getVersionString(), "",
				BaseGameApplet.getBackgroundColor());
	}

	@Override
	protected byte parseRole(final String role) {
		// Linear search by string equality; a role that matches no key yields -1.
		for (byte i = 0; i < ResultsSearchPanel.modeKeys.length; i++) {
			if (ResultsSearchPanel.modeKeys[i].equals(role)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected String formatRole(final byte role) {
		// The inverse of parseRole: an index out of range, -1 included, gives null rather than
		// throwing.
		return role >= 0 && role < ResultsSearchPanel.modeKeys.length ? ResultsSearchPanel.modeKeys[role] : null;
	}
}
