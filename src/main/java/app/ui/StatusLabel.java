/*
 * Abstract Swing label whose subclasses display game status: they attach to a GameWindow, apply
 * GameState and PlayerInfo updates, show text, and report whether they are active, ready, full or
 * allow a new status.
 */
package app.ui;

import com.metaforge.olg.GameState;
import com.metaforge.olg.PlayerInfo;

import javax.swing.JLabel;

public abstract class StatusLabel extends JLabel
{
	/**
	 * Builds a plain JLabel; subclasses supply all of the status behaviour.
	 */
	public StatusLabel() {}
	public abstract void reset();
	public abstract void showText(String messageText);
	public abstract void attach(GameWindow window);
	public abstract void setCount(short count);
	public abstract void applyState(GameState state);
	public abstract void clear();
	public abstract void setLevel(byte value);
	public abstract void refresh();
	public abstract boolean isActive();
	public abstract void setActive(boolean active);
	public abstract void setLimit(short limit);
	public abstract boolean isAllowed(byte newStatus);
	public abstract boolean isReady();
	public abstract short getCode();
	public abstract void setColor(byte side, byte players, byte size);
	public abstract void setFlag(boolean flag);
	public abstract boolean isFull();
	public abstract void applyInfo(PlayerInfo player);
}
