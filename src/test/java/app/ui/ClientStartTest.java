package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.metaforge.util.Messages;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.BufferedReader;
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

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ClientStartTest {

	/** The plug-in's part: parameters, the class path root as code base, status lines recorded. */
	static class Host implements AppletStub, AppletContext {
		final Map<String, String> params = new HashMap<>();
		final List<String> statuses = new CopyOnWriteArrayList<>();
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
		public void showDocument(URL url, String target) { }
		public void showStatus(String status) { statuses.add(status); }
		public void setStream(String key, InputStream stream) { }
		public InputStream getStream(String key) { return null; }
		public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
	}

	private static <T> T await(Callable<T> probe) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		T value;
		while ((value = probe.call()) == null || Boolean.FALSE.equals(value)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		return value;
	}

	@Test(timeout = 40000)
	public void loginReachesTheLobby() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			server.setSoTimeout(15000);
			Host host = new Host(new URL(getClass().getResource("/media/"), ".."));
			host.params.put("ClientClass", "app.ui.BoardGameApplet");
			host.params.put("manual", "127.0.0.1");
			host.params.put("port", Integer.toString(server.getLocalPort()));
			ClientApplet applet = new ClientApplet();
			applet.setStub(host);
			JFrame frame = new JFrame();
			frame.getContentPane().add(applet);
			frame.setSize(750, 670);
			frame.setVisible(true);
			applet.init();
			applet.start();
			try (Socket peer = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
				OutputStream out = peer.getOutputStream();
				BaseGameApplet client = (BaseGameApplet) applet.getContentPane().getComponent(0);
				LoginDialog dialog = await(() -> client.loginDialog != null && client.loginDialog.isShowing() ? client.loginDialog : null);
				SwingUtilities.invokeAndWait(() -> {
					dialog.usernameField.setText("tester");
					dialog.passwordField.setText("secret");
					dialog.submitButton.doClick();
				});
				assertTrue(in.readLine().startsWith("L 0 tester secret 1 "));

				out.write("a\n".getBytes(StandardCharsets.UTF_8));
				String line;
				while (!(line = in.readLine()).equals("P")) {
					assertTrue(line, line.startsWith("U "));
				}
				out.write("P 1 bob 3 1 0 lobby 1620 41 1500 3 1480 2 1500 0 1510 5 0 nl\n".getBytes(StandardCharsets.UTF_8));
				out.flush();
				LobbyPanel lobby = (LobbyPanel) client.mainPanel.getComponent(0);
				await(() -> lobby.playerList.getPlayerCount() == 1);
				assertTrue(host.statuses.contains(Messages.get("AUTHENTICATION_SUCCESSFUL")));
				assertEquals(null, client.loginDialog);
			} finally {
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		}
	}
}
