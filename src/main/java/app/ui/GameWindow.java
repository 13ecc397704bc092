/*
 * Contract for a game window: it receives moves through MoveData, relabels itself when the locale
 * changes, and is driven by the client through setup, player, connection, busy and visibility
 * calls.
 */
package app.ui;

import com.metaforge.olg.ChatLine;
import com.metaforge.olg.MoveData;
import com.metaforge.util.LocaleListener;

import java.awt.Color;
import java.util.Locale;

public interface GameWindow extends MoveData, LocaleListener
{
	public abstract void setColors(Color background, Color foreground);
	public abstract void changeLocale(Locale locale);
	public abstract void init();
	public abstract void showState(ChatLine state);
	public abstract void close();
	public abstract void pack();
	public abstract void setResizable(boolean resizable);
	public abstract void setPlayers(String[] playerNames, byte myIndex);
	public abstract void setGameSize(int size);
	public abstract void setConnected(boolean connected);
	public abstract void setAutoRefresh(boolean autoRefresh);
	public abstract void setBusy(boolean busy);
	/**
	 * setExtendedState and getExtendedState, like pack, setResizable and setVisible, match methods
	 * of a Swing frame, so a frame subclass can satisfy them directly.
	 */
	public abstract void setExtendedState(int state);
	public abstract int getExtendedState();
	public abstract void setVisible(boolean visible);
}
