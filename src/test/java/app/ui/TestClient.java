package app.ui;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** The real client logged in against an in-test server peer, as ClientStartTest starts it. */
class TestClient implements AutoCloseable {

	/** The host also records the pages shown. */
	static class Host extends ClientStartTest.Host {
		final List<String> documents = new CopyOnWriteArrayList<>();

		Host(URL base) {
			super(base);
		}

		@Override
		public void showDocument(URL url, String target) {
			documents.add(url.toString());
		}
	}

	final ServerSocket server;
	final Host host;
	final ClientApplet applet = new ClientApplet();
	final JFrame frame = new JFrame();
	Socket peer;
	BufferedReader in;
	OutputStream out;
	BaseGameApplet client;
	LobbyPanel lobby;

	/** Logs user in, answered with the server's line ("a" registered), and waits until the lobby asked for the page list. */
	TestClient(String user, String answer) throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		server.setSoTimeout(15000);
		host = new Host(new URL(getClass().getResource("/media/"), ".."));
		host.params.put("ClientClass", "app.ui.BoardGameApplet");
		host.params.put("manual", "127.0.0.1");
		host.params.put("port", Integer.toString(server.getLocalPort()));
		applet.setStub(host);
		frame.getContentPane().add(applet);
		frame.setSize(750, 670);
		frame.setVisible(true);
		applet.init();
		applet.start();
		peer = server.accept();
		peer.setSoTimeout(10000);
		in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
		out = peer.getOutputStream();
		client = (BaseGameApplet) applet.getContentPane().getComponent(0);
		LoginDialog dialog = await(() -> client.loginDialog != null && client.loginDialog.isShowing() ? client.loginDialog : null);
		SwingUtilities.invokeAndWait(() -> {
			dialog.usernameField.setText(user);
			dialog.passwordField.setText("secret1");
			dialog.submitButton.doClick();
		});
		expect("L ");
		send(answer);
		expect("H");
		lobby = (LobbyPanel) client.mainPanel.getComponent(0);
	}

	static <T> T await(Callable<T> probe) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		T value;
		while ((value = probe.call()) == null || Boolean.FALSE.equals(value)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		return value;
	}

	/** Sends one line as the server. */
	void send(String line) throws IOException {
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** The next line the client writes that starts with prefix; other lines are skipped. */
	String expect(String prefix) throws IOException {
		String line;
		while (!(line = in.readLine()).startsWith(prefix)) {
		}
		return line;
	}

	/** The next line the client writes, pings left out. */
	String next() throws IOException {
		String line;
		while ((line = in.readLine()).startsWith("* ")) {
		}
		return line;
	}

	/** Runs on the event thread and waits for it, so earlier queued updates are done too. */
	void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Override
	public void close() throws Exception {
		applet.stop();
		applet.destroy();
		frame.dispose();
		peer.close();
		server.close();
	}
}
