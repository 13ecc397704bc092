/*
 * Game tab label that paints the chosen background stretched over the whole tab, the board image
 * at its top-left corner, the label text, then a column of player names followed by the lines of
 * the latest player info. State and info updates only store what they get and repaint; most other
 * view calls are empty or return fixed answers.
 */
package app.ui;

import com.metaforge.olg.GameState;
import com.metaforge.olg.PlayerInfo;

import java.awt.Graphics;
import java.awt.Image;

/**
 * The game tab: the chosen background and board, the players, their info and the last text line.
 * It only shows the game; it takes no moves.
 */
public class BoardView extends StatusLabel
{
	private static final long serialVersionUID = 1L;

	private final BaseGameApplet owner;
	private final GameSettings settings;
	private PlayerInfo info;
	/**
	 * Only stored and returned by setActive and isActive; painting does not read it.
	 */
	private boolean active;

	public BoardView(BaseGameApplet owner) {
		this.owner = owner;
		this.settings = owner.getSettings();
		setHorizontalAlignment(CENTER);
		setVerticalAlignment(BOTTOM);
	}

	/**
	 * The background index -1 is "none".
	 */
	@Override
	protected void paintComponent(Graphics g) {
		MediaLoader media = MediaLoader.getOrCreateInstance();
		// A negative background index skips the lookup, so no background is drawn.
		Image background = settings.getBackgroundIndex() < 0 ? null : media.getBackground(settings.getBackgroundIndex());
		if (background != null) {
			g.drawImage(background, 0, 0, getWidth(), getHeight(), this);
		}
		Image board = media.getBoard(settings.getBoardIndex());
		if (board != null) {
			g.drawImage(board, 0, 0, this);
		}
		// The label text is painted after both images, so it stays on top of them.
		super.paintComponent(g);
		int lineHeight = g.getFontMetrics().getHeight();
		int y = lineHeight;
		// Names start one line height down at x 10, and the loop stops at playerCount or at the
		// first null name. With two names and a 15-pixel line height they land at y 15 and 30, and
		// the info lines start at y 45.
		for (short i = 0; i < owner.playerCount && owner.getPlayerName(i) != null; i++, y += lineHeight) {
			g.drawString(owner.getPlayerName(i), 10, y);
		}
		if (info != null) {
			// drawString does not break lines, so each newline in the info text becomes its own
			// drawn line.
			for (String line : info.toString().split("\n")) {
				g.drawString(line, 10, y);
				y += lineHeight;
			}
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public void showText(String messageText) {
		setText(messageText);
	}

	@Override
	public void attach(GameWindow window) {
	}

	@Override
	public void setCount(short count) {
	}

	@Override
	public void applyState(GameState state) {
		// The state is not kept; the repaint draws from the settings and the owner's player names.
		repaint();
	}

	@Override
	public void clear() {
		// Only the info and the text are cleared; the player names still come from the owner.
		info = null;
		setText("");
	}

	@Override
	public void setLevel(byte value) {
	}

	@Override
	public void refresh() {
		repaint();
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void setLimit(short limit) {
	}

	@Override
	public boolean isAllowed(byte newStatus) {
		return true;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public short getCode() {
		return 0;
	}

	@Override
	public void setColor(byte side, byte players, byte size) {
	}

	@Override
	public void setFlag(boolean flag) {
	}

	@Override
	public boolean isFull() {
		return false;
	}

	@Override
	public void applyInfo(PlayerInfo player) {
		info = player;
		repaint();
	}
}
