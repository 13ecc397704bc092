/*
 * Drives the poll applet's ranking ballot through its buttons and checks what submitting does.
 * press sends RankButton events to the button's own handler and every other event to the applet.
 * rankFirstListed ranks names by taking the list's top entry each time, since a ranked name leaves
 * the list. The applet is built either straight from a user list resource or through init, with
 * proxy stub and context that record the documents shown.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class PollAppletTest {

	private PollApplet poll;

	@Before
	public void setUp() {
		// Loads twelve names from a test resource beside this class; the list comes back ordered
		// by name ignoring case, as the first test asserts.
		poll = new PollApplet(getClass().getResource("poll-users.txt").toString());
	}

	private void press(Object source) {
		ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "");
		if (source instanceof RankButton)
			((RankButton) source).actionPerformed(e);
		else
			poll.actionPerformed(e);
	}

	private void rankFirstListed(int times) {
		for (int i = 0; i < times; i++) {
			// Index 0 each time: the name just ranked is gone from the list, so the loop fills
			// successive rank fields with the names in listed order.
			poll.players.select(0);
			press(poll.moveRightButton);
		}
	}

	@Test
	public void loadsSortedListAndMovesNamesBetweenListAndRanks() {
		assertEquals(12, poll.players.getItemCount());
		assertEquals("Alice", poll.players.getItem(0));
		assertEquals("bob", poll.players.getItem(1));
		assertEquals("zed", poll.players.getItem(11));

		rankFirstListed(2);
		assertEquals("Alice", poll.rankFields[0].getText());
		assertEquals("bob", poll.rankFields[1].getText());
		assertEquals(10, poll.players.getItemCount());

		// A rank button selects that rank and paints its field red; rankDown and rankUp then swap
		// neighbouring names, and the selection follows the moved name.
		press(poll.rankButtons[0]);
		assertEquals(0, poll.getSelectedRank());
		assertEquals(Color.red, poll.rankFields[0].getForeground());
		press(poll.rankDownButton);
		assertEquals("bob", poll.rankFields[0].getText());
		assertEquals("Alice", poll.rankFields[1].getText());
		assertEquals(1, poll.getSelectedRank());
		press(poll.rankUpButton);
		assertEquals("Alice", poll.rankFields[0].getText());
		assertEquals(0, poll.getSelectedRank());

		// Moving left empties the field and clears the selection to -1; the name goes back to the
		// list but not at its top, since Carol is ranked next rather than Alice.
		press(poll.moveLeftButton);
		assertEquals("", poll.rankFields[0].getText());
		assertEquals(-1, poll.getSelectedRank());
		assertEquals(11, poll.players.getItemCount());
		rankFirstListed(1);
		assertEquals("Carol", poll.rankFields[0].getText());

		// Clear returns every ranked name, so after sorting the list again holds all 12 in order.
		press(poll.clearButton);
		assertEquals("", poll.rankFields[0].getText());
		assertEquals("", poll.rankFields[1].getText());
		press(poll.sortButton);
		assertEquals(12, poll.players.getItemCount());
		assertEquals("Alice", poll.players.getItem(0));
	}

	@Test
	public void submitRefusesMissingLoginIncompleteBallotAndSelfFirst() {
		press(poll.submitButton);
		assertEquals("Missing username & password.", poll.messageLabel.getText());

		poll.usernameField.setText("Alice");
		poll.passwordField.setText("secret");
		// Nine ranks count as incomplete; the tenth completes the ballot, and Alice, first listed
		// and also the logged-in user, is then #1.
		rankFirstListed(9);
		press(poll.submitButton);
		assertEquals("Ballot incomplete.", poll.messageLabel.getText());

		rankFirstListed(1);
		press(poll.submitButton);
		assertEquals("Cannot rank yourself #1.", poll.messageLabel.getText());
	}

	@Test
	public void appletSubmitHandsTheBallotToTheHostOnlyWithACgiUrl() {
		Map<String, String> params = new HashMap<>();
		params.put("userlist", getClass().getResource("poll-users.txt").toString());
		List<String> shown = new ArrayList<>();
		// The context proxy records each showDocument URL and answers null to any other call.
		AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletContext.class }, (p, m, a) -> {
					if (m.getName().equals("showDocument"))
						shown.add(a[0].toString());
					return null;
				});
		poll = new PollApplet();
		// The stub proxy answers getParameter from params and returns the context for any other
		// call, which covers getAppletContext.
		poll.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class },
				(p, m, a) -> m.getName().equals("getParameter") ? params.get(a[0]) : context));
		poll.init();
		poll.usernameField.setText("zed");
		poll.passwordField.setText("pw");
		rankFirstListed(10);

		// Without a cgiURL parameter, a complete ballot submits nothing and sets no message.
		press(poll.submitButton);
		assertTrue(shown.isEmpty());
		assertEquals("", poll.messageLabel.getText());

		// With cgiURL set, the query is the ten ranked names, then the username and password,
		// joined by '&'.
		params.put("cgiURL", "http://www.poll.example/vote");
		press(poll.submitButton);
		assertEquals("[http://www.poll.example/vote?Alice&bob&Carol&Dave&Frank&greg&Hank&ivan&Judy&lena&zed&pw]",
				shown.toString());

		// An '&' in the password is percent-encoded as %26, so it cannot split the query.
		poll.passwordField.setText("fish&chips");
		press(poll.submitButton);
		assertTrue(shown.get(1), shown.get(1).endsWith("&zed&fish%26chips"));
	}
}
