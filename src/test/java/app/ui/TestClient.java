package app.ui;

import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** The real client started in a frame, its login dialog showing; the test plays the game server on the other end. */
class TestClient implements AutoCloseable {

	/** The plug-in's part: parameters, the class path root as code base, status lines and pages shown recorded. */
	static class Host implements AppletStub, AppletContext {
		final Map<String, String> params = new HashMap<>();
		final List<String> statuses = new CopyOnWriteArrayList<>();
		final List<String> documents = new CopyOnWriteArrayList<>();
		final URL base;

		Host(URL base) {
			this.base = base;
		}

		public boolean isActive() { return true; }
		public URL getDocumentBase() { return base; }
		public URL getCodeBase() { return base; }
		public String getParameter(String name) { return params.get(name); }
		public AppletContext getAppletContext() { return this; }
		public void appletResize(int width, int height) { }
		public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
		public Image getImage(URL url) { return java.awt.Toolkit.getDefaultToolkit().getImage(url); }
		public Applet getApplet(String name) { return null; }
		public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
		public void showDocument(URL url) { }
		public void showDocument(URL url, String target) { documents.add(url.toString()); }
		public void showStatus(String status) { statuses.add(status); }
		public void setStream(String key, InputStream stream) { }
		public InputStream getStream(String key) { return null; }
		public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
	}

	final ServerSocket server;
	final Host host;
	final ClientApplet applet = new ClientApplet();
	final JFrame frame = new JFrame();
	final BaseGameApplet client;
	Socket socket;
	BufferedReader in;
	OutputStream out;
	LobbyPanel lobby;

	/** Starts clientClass and waits for its login dialog. */
	TestClient(Class<? extends BaseGameApplet> clientClass) throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		server.setSoTimeout(20000);
		host = new Host(new URL(getClass().getResource("/media/"), ".."));
		host.params.put("ClientClass", clientClass.getName());
		host.params.put("manual", "127.0.0.1");
		host.params.put("port", Integer.toString(server.getLocalPort()));
		applet.setStub(host);
		frame.getContentPane().add(applet);
		frame.setSize(750, 670);
		frame.setVisible(true);
		applet.init();
		applet.start();
		accept();
		client = (BaseGameApplet) applet.getContentPane().getComponent(0);
		await(() -> client.loginDialog != null && client.loginDialog.isShowing());
	}

	/** The client logged in as user, answered with the server's line ("a" registered). */
	TestClient(String user, String answer) throws Exception {
		this(BoardGameApplet.class);
		login(user, answer);
	}

	/** Logs user in, answered with answer, and waits until the lobby asked for the page list. */
	void login(String user, String answer) throws Exception {
		submit(user);
		expect("L 0 " + user + " secret1 ");
		send(answer);
		expect("H");
		lobby = (LobbyPanel) client.mainPanel.getComponent(0);
	}

	/** Submits the login dialog filled in with user and the password secret1. */
	void submit(String user) throws Exception {
		LoginDialog dialog = client.loginDialog;
		SwingUtilities.invokeAndWait(() -> {
			dialog.usernameField.setText(user);
			dialog.passwordField.setText("secret1");
			dialog.submitButton.doClick();
		});
	}

	/** Takes the client's next connection. */
	void accept() throws IOException {
		socket = server.accept();
		socket.setSoTimeout(10000);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		out = socket.getOutputStream();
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

	/** The showing dialog with the title, given a moment to settle (a modal dialog shown off the event thread). */
	static JDialog dialog(String title) throws Exception {
		Thread.sleep(200);
		return await(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			return null;
		});
	}

	/** A click on the button with the text inside the container: its action, and the click its mouse listeners get. */
	static void click(Container c, String text) throws Exception {
		AbstractButton b = (AbstractButton) find(c, text);
		SwingUtilities.invokeLater(() -> {
			b.doClick(0);
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		});
	}

	private static Component find(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return child;
			}
			Component found = child instanceof Container ? find((Container) child, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A click on the game tab's icon: 1 maximize, 2 close. */
	void clickTabIcon(int icon) throws Exception {
		Container tab = await(() -> {
			int index = client.tabbedPane.indexOfComponent(client.gamePanel);
			return index < 0 ? null : (Container) client.tabbedPane.getTabComponentAt(index);
		});
		Component label = tab.getComponent(icon);
		SwingUtilities.invokeLater(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
	}

	/** Waited for 10 s at most: a client a failed test left stuck must not hold up the others. */
	@Override
	public void close() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			applet.stop();
			applet.destroy();
			frame.dispose();
			done.countDown();
		});
		done.await(10, TimeUnit.SECONDS);
		socket.close();
		server.close();
	}
}
