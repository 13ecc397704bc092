/*
 * Logs a BoardGameApplet in against the test's server and follows it to the lobby. The steps are
 * the login line, the reply "a", any U lines before the player request, and one player line. The
 * test then checks the success status and the cleared login dialog.
 */
package app.ui;

import static app.ui.TestClient.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.metaforge.util.Messages;

import org.junit.Test;

public class ClientStartTest {

	@Test(timeout = 40000)
	public void loginReachesTheLobby() throws Exception {
		try (TestClient t = new TestClient(BoardGameApplet.class)) {
			t.submit("tester");
			assertTrue(t.in.readLine().startsWith("L 0 tester secret1 1 "));

			t.send("a");
			String line;
			// U lines may come before P in any number; any other line fails the test with that
			// line as message.
			while (!(line = t.in.readLine()).equals("P")) {
				assertTrue(line, line.startsWith("U "));
			}
			t.send("P 1 bob 3 1 0 lobby 1620 41 1500 3 1480 2 1500 0 1510 5 0 nl");
			LobbyPanel lobby = (LobbyPanel) t.client.mainPanel.getComponent(0);
			await(() -> lobby.playerList.getPlayerCount() == 1);
			assertTrue(t.host.statuses.contains(Messages.get("AUTHENTICATION_SUCCESSFUL")));
			assertEquals(null, t.client.loginDialog);
		}
	}
}
