package app.ui;

import com.metaforge.util.HashWriter;

import java.io.IOException;

/**
 * Writes the client's requests to the game server, one line each: the type letter, a space and the
 * payload. A failed write is printed; the reader notices the lost connection.
 */
public class AbstractSender
{
	private HashWriter output;

	public AbstractSender(HashWriter output) {
		this.output = output;
	}

	/** Kept across reconnects; only the stream is replaced. */
	public synchronized void setOutput(HashWriter output) {
		this.output = output;
	}

	private synchronized void send(String line) {
		try {
			output.writeMessage(line);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	/** An empty or null password is left out. */
	private static String withPassword(String game, String password) {
		return null == password || password.isEmpty() ? game : game + " " + password;
	}

	public void login(boolean newPlayer, String user, String credential, boolean applet, String version, String gameId) {
		send("L " + flag(newPlayer) + " " + user + " " + credential + " " + flag(applet) + " " + (null == gameId ? "-" : gameId) + " " + version);
	}

	public void sendDocumentBase(String url) { send("U " + url); }
	public void requestPlayers() { send("P"); }
	public void requestGames() { send("G"); }
	public void requestPages() { send("H"); }

	public void sendChat(String text) { send("c " + text); }
	public void sendPrivate(String to, String text) { send("p " + to + " " + text); }
	/** Buzzes the player. */
	public void openPrivateChat(String to) { send("b " + to); }

	/** Asks for the game's information. */
	public void joinRoom(String game) { send("i " + game); }
	public void requestJoin(String game, String password) { send("j " + withPassword(game, password)); }
	public void cancelJoin() { send("x"); }
	/** Watches the game. */
	public void sendInfo(String game, String password) { send("w " + withPassword(game, password)); }
	public void stopWatching(String game) { send("s " + game); }

	public void unjoinGame() { send("u"); }
	public void forfeit() { send("f"); }
	public void abandonGame() { send("a"); }
	public void sendLoss() { send("l"); }
	public void sendDraw() { send("d"); }

	public void acceptDraw(int row, int column) { send("D 1 " + row + " " + column); }
	public void rejectDraw(int row, int column) { send("D 0 " + row + " " + column); }
	public void acceptBreak(int row, int column) { send("B 1 " + row + " " + column); }
	public void rejectBreak(int row, int column) { send("B 0 " + row + " " + column); }

	public void resume() { send("R 1"); }
	public void declineResume() { send("R 0"); }

	public void customize(String arg) { send("C " + arg); }
	public void taze(String name) { send("t " + name); }
	public void setMuzzled(String name, boolean muzzled) { send("m " + name + " " + flag(muzzled)); }
	public void setUnmuzzled(String name, boolean blocked) { send("n " + name + " " + flag(blocked)); }
	public void killServer() { send("K"); }

	/** For a new game: command 2, id the mode, name the password or "-", msg "timer optionBits setupBits". */
	public void sendRequest(int command, int id, String name, String msg) {
		send("q " + command + " " + id + " " + name + " " + msg);
	}

	public void sendPair(int a, int b) { send("y " + a + " " + b); }

	/** The server echoes the line, so the Pinger can measure the delay. */
	public void ping(long millis) { send("* " + millis); }

	/** Each line is flushed as it is written. */
	public void flush() {
	}

	public synchronized void close() {
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
