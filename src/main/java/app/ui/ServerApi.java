package app.ui;

import com.metaforge.olg.PlayerMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The web site's offline messages. All addresses are BASE_URL + "omsg.jsp?" + parameters (values
 * URL-encoded, UTF-8):
 * <ul>
 * <li>page: user=&lt;user&gt;&amp;server=&lt;server host&gt;</li>
 * <li>reply page: action=REPLY&amp;user=&lt;user&gt;&amp;server=&lt;server host&gt;&amp;to=&lt;sender&gt;</li>
 * <li>data: action=LOAD&amp;user=&lt;user&gt;&amp;password=&lt;password&gt;&amp;markRead=&lt;1|0&gt;, answered
 * as text/plain UTF-8, one message per line: &lt;epoch millis&gt; TAB &lt;sender&gt; TAB &lt;text&gt;;
 * an empty body means no messages.</li>
 * </ul>
 */
public class ServerApi
{
	static final String BASE_URL = "http://www.gameserver.example/olg/";

	private final String base;

	public ServerApi() {
		this(BASE_URL);
	}

	ServerApi(String base) {
		this.base = base;
	}

	public String buildUrl(String user, String server) {
		return base + "omsg.jsp?user=" + encode(user) + "&server=" + encode(server);
	}

	public String buildReplyUrl(String ownerName, String ownerId, String playerName) {
		return base + "omsg.jsp?action=REPLY&user=" + encode(ownerName) + "&server=" + encode(ownerId)
				+ "&to=" + encode(playerName);
	}

	/** The user's offline messages, oldest first as the server lists them. */
	public List<PlayerMessage> fetchMessages(String user, String password, boolean markRead) throws IOException {
		URL url = new URL(base + "omsg.jsp?action=LOAD&user=" + encode(user) + "&password=" + encode(password)
				+ "&markRead=" + (markRead ? "1" : "0"));
		URLConnection connection = url.openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setUseCaches(false);
		List<PlayerMessage> messages = new ArrayList<PlayerMessage>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while (null != (line = in.readLine())) {
				String[] fields = line.split("\t", 3);
				if (3 == fields.length) {
					messages.add(new PlayerMessage(fields[1], Long.parseLong(fields[0].trim()), fields[2]));
				}
			}
		}
		return messages;
	}

	private static String encode(String value) {
		return URLEncoder.encode(null == value ? "" : value, StandardCharsets.UTF_8);
	}
}
