/*
 * Game window with a label of player names above a read-only, wrapping chat transcript. Chat lines
 * not marked ignored are appended one per line; init clears both parts, close hides the window and
 * setConnected shows it again. It declares no command codes, and dispatch does nothing.
 */
package app.ui;

import com.metaforge.olg.ChatLine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The game window: the players' names and the game chat.
 */
public class BoardWindow extends AppFrame implements GameWindow
{
	private static final long serialVersionUID = 1L;

	/**
	 * Returned by getCommandCodes; being empty, it lists no codes.
	 */
	private static final byte[] commandCodes = {};

	private final JLabel players = new JLabel(" ");
	private final JTextArea transcript = new JTextArea(12, 40);

	public BoardWindow(String title) {
		super(title);
		transcript.setEditable(false);
		transcript.setLineWrap(true);
		getContentPane().add(players, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(transcript), BorderLayout.CENTER);
	}

	/**
	 * The callers pass the background first.
	 */
	@Override
	public void setColors(Color background, Color foreground) {
		getContentPane().setBackground(background);
		// The second colour fills the transcript, so despite its name it sets a background, not
		// the text colour.
		transcript.setBackground(foreground);
	}

	@Override
	public void changeLocale(Locale locale) {
	}

	@Override
	public void init() {
		players.setText(" ");
		transcript.setText("");
	}

	@Override
	public void showState(ChatLine line) {
		if (!line.isIgnored()) {
			transcript.append(line.getText() + "\n");
		}
	}

	@Override
	public void close() {
		setVisible(false);
	}

	@Override
	public void setPlayers(String[] playerNames, byte myIndex) {
		// Names are joined with a slash, so two players show as "A / B"; myIndex is not used.
		players.setText(String.join(" / ", playerNames));
	}

	@Override
	public void setGameSize(int size) {
	}

	/**
	 * Called when the game resumes after a break: the window shows again.
	 */
	@Override
	public void setConnected(boolean connected) {
		// The argument is ignored, so even false shows the window.
		setVisible(true);
	}

	@Override
	public void setAutoRefresh(boolean autoRefresh) {
	}

	@Override
	public void setBusy(boolean busy) {
	}

	@Override
	public byte[] getCommandCodes() {
		return commandCodes;
	}

	@Override
	public void dispatch(byte code, String data) {
	}
}
