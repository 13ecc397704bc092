package app.ui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** The real client started in a frame and logged in as "tester"; the test plays the game server on the other end. */
class GamePeer {
	final ServerSocket server;
	final ClientStartTest.Host host;
	final ClientApplet applet = new ClientApplet();
	final JFrame frame = new JFrame();
	final BaseGameApplet client;
	Socket socket;
	BufferedReader in;

	GamePeer() throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		server.setSoTimeout(20000);
		host = new ClientStartTest.Host(new URL(getClass().getResource("/media/"), ".."));
		host.params.put("ClientClass", "app.ui.BoardGameApplet");
		host.params.put("manual", "127.0.0.1");
		host.params.put("port", Integer.toString(server.getLocalPort()));
		applet.setStub(host);
		frame.getContentPane().add(applet);
		frame.setSize(750, 670);
		frame.setVisible(true);
		applet.init();
		applet.start();
		client = (BaseGameApplet) applet.getContentPane().getComponent(0);
		accept();
		LoginDialog dialog = await(() -> client.loginDialog != null && client.loginDialog.isShowing() ? client.loginDialog : null);
		SwingUtilities.invokeAndWait(() -> {
			dialog.usernameField.setText("tester");
			dialog.passwordField.setText("secret");
			dialog.submitButton.doClick();
		});
		expect("L 0 tester secret");
		send("a");
		expect("H");
	}

	void accept() throws Exception {
		socket = server.accept();
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
	}

	void send(String line) throws Exception {
		socket.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
		socket.getOutputStream().flush();
	}

	/** The next line from the client that starts with prefix; others are skipped. */
	String expect(String prefix) throws Exception {
		String line;
		while (!(line = in.readLine()).startsWith(prefix)) {
		}
		return line;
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
	void close() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			applet.stop();
			applet.destroy();
			frame.dispose();
			done.countDown();
		});
		done.await(10, TimeUnit.SECONDS);
		server.close();
	}
}
