/*
 * Pins down the exact text line that each AbstractSender call writes. Each call gets a fresh
 * sender over a HashWriter on an in-memory buffer. The whole buffer, read as UTF-8, must then
 * equal that one line plus a newline.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import com.metaforge.util.HashWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.junit.Test;

public class AbstractSenderTest {

	private static void assertLine(String line, Consumer<AbstractSender> call) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// A new sender and buffer per call keep one call's output from leaking into the next
		// check, and comparing the whole buffer fails a call that writes two lines or none.
		call.accept(new AbstractSender(new HashWriter(buffer)));
		assertEquals(line + "\n", new String(buffer.toByteArray(), StandardCharsets.UTF_8));
	}

	@Test
	public void eachCallWritesItsProtocolLine() {
		// true and false go out as 1 and 0, and the null last argument shows as "-" ahead of
		// "1.0", so the order on the line is not the argument order.
		assertLine("L 1 bob pw 0 - 1.0", s -> s.login(true, "bob", "pw", false, "1.0", null));
		assertLine("U http://x/", s -> s.sendDocumentBase("http://x/"));
		assertLine("P", s -> s.requestPlayers());
		assertLine("G", s -> s.requestGames());
		assertLine("H", s -> s.requestPages());
		assertLine("c hi all", s -> s.sendChat("hi all"));
		assertLine("p ann hi there", s -> s.sendPrivate("ann", "hi there"));
		assertLine("b ann", s -> s.openPrivateChat("ann"));
		assertLine("i bob", s -> s.joinRoom("bob"));
		assertLine("j bob secret", s -> s.requestJoin("bob", "secret"));
		// A null password leaves the field off the line rather than writing a placeholder.
		assertLine("j bob", s -> s.requestJoin("bob", null));
		assertLine("x", s -> s.cancelJoin());
		// An empty second argument is dropped in the same way, giving just the name.
		assertLine("w bob", s -> s.sendInfo("bob", ""));
		assertLine("s bob", s -> s.stopWatching("bob"));
		assertLine("u", s -> s.unjoinGame());
		assertLine("f", s -> s.forfeit());
		assertLine("a", s -> s.abandonGame());
		assertLine("l", s -> s.sendLoss());
		assertLine("d", s -> s.sendDraw());
		// Accepting and rejecting differ only in the leading 1 or 0, and the two numbers follow
		// unchanged, negatives included.
		assertLine("D 1 -1 -1", s -> s.acceptDraw(-1, -1));
		assertLine("D 0 2 3", s -> s.rejectDraw(2, 3));
		assertLine("B 1 1 2", s -> s.acceptBreak(1, 2));
		assertLine("B 0 1 2", s -> s.rejectBreak(1, 2));
		assertLine("R 1", s -> s.resume());
		assertLine("R 0", s -> s.declineResume());
		assertLine("C red", s -> s.customize("red"));
		assertLine("t ann", s -> s.taze("ann"));
		assertLine("m ann 1", s -> s.setMuzzled("ann", true));
		// The unmuzzle call writes n with 0 for false, where the muzzle call writes m with 1 for
		// true.
		assertLine("n ann 0", s -> s.setUnmuzzled("ann", false));
		assertLine("K", s -> s.killServer());
		assertLine("q 2 0 - 10 0 0", s -> s.sendRequest(2, 0, "-", "10 0 0"));
		assertLine("y 4 5", s -> s.sendPair(4, 5));
		// The long is written in plain decimal with no suffix.
		assertLine("* 1234", s -> s.ping(1234L));
	}
}
