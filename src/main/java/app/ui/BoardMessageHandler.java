package app.ui;

import com.metaforge.olg.GameInfo;
import com.metaforge.olg.GameState;
import com.metaforge.olg.PlayerRecord;

import java.nio.charset.StandardCharsets;

/**
 * Server messages of the board game client: one rating and game count per mode, and the state
 * text in the game-info format.
 */
public class BoardMessageHandler extends MessageHandler {

	public BoardMessageHandler(BaseGameApplet owner) {
		super(owner);
	}

	@Override
	protected byte getParamCount() {
		return (byte) ResultsSearchPanel.modeKeys.length;
	}

	@Override
	protected GameState createState(byte[] data, int ofs) {
		return new GameState(GameInfo.parse(new String(data, ofs, data.length - ofs, StandardCharsets.UTF_8)));
	}

	/**
	 * The home page lies under the member data of the player's id.
	 */
	@Override
	protected PlayerRecord createPlayer(String id) {
		return new PlayerRecord(id, ImageCache.BASE_URL + id + "/");
	}
}
