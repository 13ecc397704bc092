// Stands in for the game server (TCP 2223) and for its web
// hosts (HTTP 80, HTTPS 443), so the client runs on this machine. Listens on 127.0.0.1 only.
// Run from the repository root: java stubs/GameServer.java
// Lines typed on standard input go as they are to every client, or to one with "@name line".
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer {

	static final String DIR = "stubs/";
	static final String[] MODES = { "classic", "barrage", "ultlight", "peloton", "rps" };
	static final String[] ENDINGS = { "flagcap", "forfeit", "cantmove", "disconnect", "timedout" };
	static final String[] OUTCOMES = { "decision", "draw" };
	static final Map<String, Client> clients = new LinkedHashMap<>();
	static final Map<String, String> residents = new LinkedHashMap<>();
	static final Map<String, Game> games = new LinkedHashMap<>();
	static final Timer timer = new Timer(true);
	static String pages = "";

	/** A game in the list; first and second are null for a resident player. */
	static class Game {
		String creator, opponent, password;
		int mode, time, options, setup = 8;
		boolean started;
		long start = System.currentTimeMillis();
		Client first, second;
		final List<Client> watchers = new ArrayList<>();

		String line() {
			return opponent == null ? creator + " (" + MODES[mode] + ")" : creator + " 1/2 " + opponent;
		}

		String info() {
			String names = opponent == null ? "1 " + creator : "2 " + creator + " " + opponent;
			return "2 " + names + " " + mode + " " + time + " " + options + " " + setup + " 0 0 "
					+ (password == null ? 0 : 1) + " 0 " + (System.currentTimeMillis() - start) / 1000;
		}
	}

	/** One connection on 2223. */
	static class Client extends Thread {
		final Socket socket;
		OutputStream out;
		String name, record;
		Game game, watching;

		Client(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String line) {
			try {
				out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				System.out.println("write to " + name + " failed: " + e);
			}
		}

		@Override
		public void run() {
			try {
				out = socket.getOutputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null; ) {
					if (!line.isEmpty()) {
						synchronized (GameServer.class) {
							handle(this, line);
						}
					}
				}
			} catch (IOException e) {
				System.out.println("connection " + name + ": " + e);
			}
			synchronized (GameServer.class) {
				leave(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	public static void main(String[] args) throws Exception {
		for (String s : data("players.txt")) {
			residents.put(s.split(" ")[1], s);
		}
		for (String s : data("games.txt")) {
			String[] a = s.split(" ");
			Game g = new Game();
			g.creator = a[0];
			g.mode = Integer.parseInt(a[1]);
			g.time = Integer.parseInt(a[2]);
			g.opponent = a.length > 3 ? a[3] : null;
			g.started = g.opponent != null;
			games.put(g.creator, g);
		}
		pages = String.join(" ", data("pages.txt"));
		InetAddress local = InetAddress.getByName("127.0.0.1");

		HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(DIR + "stand-in.p12"), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", GameServer::web);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}

		Thread console = new Thread(GameServer::console);
		console.setDaemon(true);
		console.start();
		ServerSocket server = new ServerSocket(2223, 50, local);
		System.out.println("stand-in up: game server 127.0.0.1:2223, web 127.0.0.1:80 and :443");
		while (true) {
			new Client(server.accept()).start();
		}
	}

	/** The lines of stubs/data/<file>, without blank lines and # comments. */
	static List<String> data(String file) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String s : Files.readAllLines(Path.of(DIR + "data", file))) {
			if (!s.isBlank() && !s.startsWith("#")) {
				lines.add(s.trim());
			}
		}
		return lines;
	}

	static void console() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null; ) {
				synchronized (GameServer.class) {
					if (line.startsWith("@") && line.indexOf(' ') > 0) {
						Client c = clients.get(line.substring(1, line.indexOf(' ')));
						if (c != null) {
							c.send(line.substring(line.indexOf(' ') + 1));
						} else {
							System.out.println("no client " + line.substring(1, line.indexOf(' ')));
						}
					} else if (!line.isEmpty()) {
						toAll(line);
					}
				}
			}
		} catch (IOException e) {
			System.out.println("console: " + e);
		}
	}

	static void toAll(String line) {
		for (Client c : clients.values()) {
			c.send(line);
		}
	}

	static void toOthers(Client from, String line) {
		for (Client c : clients.values()) {
			if (c != from) {
				c.send(line);
			}
		}
	}

	/** Sends to a connected player; a resident player is played by hand, so the line is printed. */
	static void to(Client c, String who, String line) {
		if (c != null) {
			c.send(line);
		} else {
			System.out.println("to " + who + ": " + line);
		}
	}

	static Client other(Game g, Client c) {
		return g.first == c ? g.second : g.first;
	}

	static String otherName(Game g, Client c) {
		return g.first == c ? g.opponent : g.creator;
	}

	static void handle(Client c, String line) {
		char type = line.charAt(0);
		String d = line.length() > 2 ? line.substring(2) : "";
		String[] a = d.split(" ");
		Game g = c.game;
		if (c.name == null && type != 'L' && type != '*') {
			System.out.println("before login: " + line);
			return;
		}
		switch (type) {
		case 'L' -> login(c, a);
		case 'P' -> {
			for (Client o : clients.values()) {
				c.send("P " + o.record);
			}
			for (String r : residents.values()) {
				c.send("P " + r);
			}
		}
		case 'G' -> {
			for (Game o : games.values()) {
				c.send("G " + o.line());
				if (o.opponent != null) {
					c.send("[ " + o.creator + " 2");
				}
			}
		}
		case 'H' -> c.send("h " + pages);
		case 'c' -> toAll("c 0 " + c.name + ": " + d);
		case 'p' -> {
			int sp = d.indexOf(' ');
			String who = sp > 0 ? d.substring(0, sp) : d;
			to(clients.get(who), who, "c 1 " + c.name + ": " + d.substring(sp + 1));
		}
		case 'b' -> to(clients.get(a[0]), a[0], "i " + c.name);
		case 'i' -> {
			if (games.containsKey(a[0])) {
				c.send("g " + games.get(a[0]).info());
			} else {
				System.out.println(c.name + " asks for unknown game " + a[0]);
			}
		}
		case 'q' -> {
			if (a[0].equals("2") && g == null && a.length >= 6) {
				g = new Game();
				g.creator = c.name;
				g.first = c;
				g.mode = Integer.parseInt(a[1]);
				g.password = a[2].equals("-") ? null : a[2];
				g.time = Integer.parseInt(a[3]);
				g.options = Integer.parseInt(a[4]);
				g.setup = Integer.parseInt(a[5]);
				games.put(c.name, g);
				c.game = g;
				toAll("G " + g.line());
			} else {
				System.out.println(c.name + ": " + line);
			}
		}
		case 'j' -> join(c, games.get(a[0]), a.length > 1 ? a[1] : null);
		case 'x', 'u' -> unjoin(c, g);
		case 'w' -> {
			Game w = games.get(a[0]);
			if (w == null) {
				c.send("( no such game: " + a[0]);
			} else {
				w.watchers.add(c);
				c.watching = w;
				c.send("$ " + w.creator);
				c.send("^ " + Base64.getEncoder().encodeToString(w.info().getBytes(StandardCharsets.UTF_8)));
			}
		}
		case 's' -> {
			if (c.watching != null) {
				c.watching.watchers.remove(c);
				c.watching = null;
			}
		}
		case 'f', 'l' -> end(g, c, "L", "W");
		case 'd' -> end(g, c, "t", "t");
		case 'a' -> end(g, c, "}", "}");
		case 'D' -> {
			if (a[0].equals("1")) {
				end(g, c, "t", "t");
			} else if (g != null) {
				to(other(g, c), otherName(g, c), "H " + c.name);
			}
		}
		case 'B' -> {
			if (g != null) {
				to(other(g, c), otherName(g, c), (a[0].equals("1") ? "5 " : "4 ") + c.name);
			}
		}
		case '*' -> c.send(line);
		default -> System.out.println(c.name + ": " + line);
		}
	}

	/** L new user credential applet gameId version */
	static void login(Client c, String[] a) {
		String user = a.length > 1 ? a[1] : "";
		if (a[0].equals("1")) {
			System.out.println("new player " + user + ", mail to " + (a.length > 2 ? a[2] : ""));
			c.send("w 1");
		} else if (c.name != null || user.isEmpty() || residents.containsKey(user) || clients.containsKey(user)) {
			c.send("F " + user + " is already logged in.");
		} else {
			c.name = user;
			c.record = user + " " + user + " 0 1 0 lobby 1500 0 1500 0 1500 0 1500 0 1500 0 0 us";
			clients.put(user, c);
			c.send("a");
			toOthers(c, "P " + c.record);
			System.out.println(user + " logged in");
		}
	}

	static void join(Client c, Game g, String password) {
		if (g == null || g.opponent != null || c.game != null) {
			c.send("f That game cannot be joined.");
		} else if (g.password != null && !g.password.equals(password)) {
			c.send("f Wrong password.");
		} else {
			g.opponent = c.name;
			g.second = c;
			c.game = g;
			toAll("R " + g.line());
			toAll("[ " + g.creator + " 2");
			String rest = " " + g.creator + " " + g.opponent + " " + g.mode + " " + g.time + " " + g.options;
			to(g.first, g.creator, "S 2 0" + rest);
			c.send("S 2 1" + rest);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (GameServer.class) {
						if (games.get(g.creator) == g && g.second == c) {
							g.started = true;
							g.start = System.currentTimeMillis();
							to(g.first, g.creator, "N");
							c.send("N");
							to(g.first, g.creator, "T");
						}
					}
				}
			}, 3000);
		}
	}

	/** Leaving in setup, by either player, ends the game for both. */
	static void unjoin(Client c, Game g) {
		if (g == null || g.started) {
			System.out.println(c.name + " unjoins, not in setup");
			return;
		}
		if (g.second != null || g.opponent != null) {
			to(g.first, g.creator, "u");
			to(g.second, g.opponent, "u");
		}
		for (Client p : new Client[] { g.first, g.second }) {
			if (p != null) {
				p.game = null;
			}
		}
		games.remove(g.creator);
		toAll("q " + g.creator);
	}

	/** Ends c's game: mine to c, theirs to the other side, the game leaves the list. */
	static void end(Game g, Client c, String mine, String theirs) {
		if (g == null) {
			System.out.println(c.name + " ends a game but plays none");
			return;
		}
		c.send(mine);
		to(other(g, c), otherName(g, c), theirs);
		for (Client w : g.watchers) {
			w.send("% " + g.creator);
			w.watching = null;
		}
		for (Client p : new Client[] { g.first, g.second }) {
			if (p != null) {
				p.game = null;
			}
		}
		games.remove(g.creator);
		toAll("q " + g.creator);
	}

	static void leave(Client c) {
		if (c.name == null || clients.get(c.name) != c) {
			return;
		}
		clients.remove(c.name);
		if (c.watching != null) {
			c.watching.watchers.remove(c);
		}
		if (c.game != null && c.game.started) {
			end(c.game, c, "}", "}");
		} else if (c.game != null) {
			unjoin(c, c.game);
		}
		toAll("Q " + c.name);
		System.out.println(c.name + " left");
	}

	static void web(HttpExchange x) throws IOException {
		String host = x.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String path = x.getRequestURI().getPath();
		byte[] body;
		int code = 200;
		if (x.getRequestMethod().equals("POST")) {
			System.out.println("POST " + host + path + ":\n" + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			body = "OK\n".getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/olg/memberdata/[^/]+/") && listed(path.split("/")[3])) {
			body = ("<html><body><h1>" + path.split("/")[3] + "</h1></body></html>\n").getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		} else if (path.endsWith("/wsreg_pwdatabase")) {
			body = Files.readAllBytes(Path.of(DIR + "data", "pollusers.txt"));
		} else if (path.endsWith("/results.srv")) {
			body = results(query(x.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/omsg.jsp") && "LOAD".equals(query(x.getRequestURI().getRawQuery()).get("action"))) {
			body = offline(query(x.getRequestURI().getRawQuery()).get("user")).getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		} else {
			Path root = Path.of(DIR + "www", host).toAbsolutePath().normalize();
			Path file = root.resolve(path.substring(1)).normalize();
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
				String type = Files.probeContentType(file);
				if (type != null) {
					x.getResponseHeaders().set("Content-Type", type);
				}
			} else {
				code = 404;
				body = "Not found\n".getBytes(StandardCharsets.UTF_8);
			}
		}
		System.out.println(x.getRequestMethod() + " " + host + x.getRequestURI() + " -> " + code);
		x.sendResponseHeaders(code, body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	/** Whether the id, which is the player's name, is a resident or a logged-in player: its home page. */
	static synchronized boolean listed(String id) {
		return residents.containsKey(id) || clients.containsKey(id);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String p : raw == null ? new String[0] : raw.split("&")) {
			int eq = p.indexOf('=');
			if (eq > 0) {
				q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	/**
	 * results.csv rows of the query's user and opponent within its dates, newest date first. Each group of boxes
	 * sent as key=on (modes, endings, outcomes) keeps only its rows; a group with none sent keeps all.
	 */
	static String results(Map<String, String> q) throws IOException {
		String user = q.getOrDefault("user", "");
		String opponent = q.getOrDefault("opponent", "");
		LocalDate from = date(q, "start"), until = date(q, "end");
		TreeMap<LocalDate, StringBuilder> days = new TreeMap<>(Comparator.reverseOrder());
		for (String row : data("results.csv")) {
			String[] f = row.split(",");
			LocalDate day = Instant.ofEpochMilli(Long.parseLong(f[12])).atZone(ZoneId.systemDefault()).toLocalDate();
			boolean first = user.isEmpty() ? opponent.isEmpty() || f[2].equalsIgnoreCase(opponent) || f[4].equalsIgnoreCase(opponent)
					: f[2].equalsIgnoreCase(user) && (opponent.isEmpty() || f[4].equalsIgnoreCase(opponent));
			boolean second = !user.isEmpty() && f[4].equalsIgnoreCase(user) && (opponent.isEmpty() || f[2].equalsIgnoreCase(opponent));
			String mode = f[6].replace(" ", "").toLowerCase();
			String outcome = f[9].equals("draw") ? "draw" : "decision";
			if ((first || second) && (from == null || !day.isBefore(from)) && (until == null || !day.isAfter(until))
					&& ticked(q, mode, MODES) && ticked(q, f[9], ENDINGS) && ticked(q, outcome, OUTCOMES)) {
				days.computeIfAbsent(day, k -> new StringBuilder()).append(row).append('\n');
			}
		}
		StringBuilder out = new StringBuilder();
		days.forEach((day, rows) -> out.append("Date: ").append(day).append('\n').append(rows));
		return out.toString();
	}

	/** Whether key is sent as on, or none of the group is. */
	static boolean ticked(Map<String, String> q, String key, String[] group) {
		for (String k : group) {
			if ("on".equals(q.get(k))) {
				return "on".equals(q.get(key));
			}
		}
		return true;
	}

	/** The user's offline messages: offline.txt rows "user<TAB>millis<TAB>sender<TAB>text" without the user. */
	static String offline(String user) throws IOException {
		StringBuilder out = new StringBuilder();
		for (String row : data("offline.txt")) {
			String[] f = row.split("\t", 2);
			if (f[0].equalsIgnoreCase(user)) {
				out.append(f[1]).append('\n');
			}
		}
		return out.toString();
	}

	/** The query's <prefix>year, <prefix>month (from 0) and <prefix>day, or null. */
	static LocalDate date(Map<String, String> q, String prefix) {
		try {
			return LocalDate.of(Integer.parseInt(q.get(prefix + "year")), Integer.parseInt(q.get(prefix + "month")) + 1,
					Integer.parseInt(q.get(prefix + "day")));
		} catch (RuntimeException e) {
			return null;
		}
	}
}
