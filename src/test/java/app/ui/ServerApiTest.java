/*
 * Tests ServerApi's offline message fetch against a loopback HTTP server, and that FkeyMacroTable
 * closes the stream it reads its macro names from.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.metaforge.olg.PlayerMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class ServerApiTest {

	@Test
	public void fetchesTheUsersOfflineMessages() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String[] query = new String[1];
		server.createContext("/olg/omsg.jsp", exchange -> {
			query[0] = exchange.getRequestURI().getRawQuery();
			// Each line is timestamp, sender and text separated by tabs; the blank line yields no
			// message, and any tab after the sender stays in the text.
			byte[] body = "1700000000000\tann\thello, bob\n\n1700000060000\tcarl\tsee you\ttonight\n"
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/olg/";
			// The space in the user name is form-encoded as '+', and markRead true is sent as 1,
			// as the query assert shows.
			List<PlayerMessage> messages = new ServerApi(base).fetchMessages("bob smith", "pw", true);

			assertEquals("action=LOAD&user=bob+smith&password=pw&markRead=1", query[0]);
			assertEquals(2, messages.size());
			assertEquals("ann", messages.get(0).getSender());
			assertEquals(1700000000000L, messages.get(0).getTimestamp());
			assertEquals("hello, bob", messages.get(0).getText());
			assertEquals("see you\ttonight", messages.get(1).getText());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void namesLoadClosesTheStreamItRead() throws Exception {
		final boolean[] closed = { false };
		// A custom URLStreamHandler serves the macro file from memory, so neither a file nor the
		// network is needed and the close can be observed.
		URL names = new URL(null, "names:fkeys", new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) {
				return new URLConnection(u) {
					@Override
					public void connect() {
					}

					@Override
					public InputStream getInputStream() {
						return new ByteArrayInputStream("2\tGood game.\n".getBytes(StandardCharsets.UTF_8)) {
							@Override
							public void close() {
								// Set when the reader closes the stream; nameOf(2) returning the
								// text shows the line was parsed as number, tab, name.
								closed[0] = true;
							}
						};
					}
				};
			}
		});
		assertEquals("Good game.", new FkeyMacroTable(names).nameOf(2));
		assertTrue(closed[0]);
	}
}
