package app.ui;

import static app.ui.TestClient.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.metaforge.util.Messages;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The login dialog of the real client against an in-test server peer. */
public class LoginDialogTest {

	LoginDialog dialog;

	/** Fills the fields, submits, and returns the message shown. */
	String submit(String user, String password, String email, String confirm) throws Exception {
		String[] message = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog.usernameField.setText(user);
			dialog.passwordField.setText(password);
			dialog.emailField.setText(email);
			dialog.emailConfirmField.setText(confirm);
			dialog.submitButton.doClick();
			message[0] = dialog.messageField.getText();
		});
		return message[0];
	}

	static void release(JLabel link) throws Exception {
		SwingUtilities.invokeAndWait(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
	}

	@Test(timeout = 40000)
	public void checksSwitchLostPasswordAndRefusal() throws Exception {
		try (TestClient t = new TestClient(BoardGameApplet.class)) {
			dialog = t.client.loginDialog;

			// existing player: the first failing check shows its message and clears its field
			assertEquals(Messages.get("USERNAME_TOO_SHORT"), submit("a", "secret1", "", ""));
			assertEquals(Messages.get("USERNAME_TOO_LONG"), submit("abcdefghijklmnopq", "secret1", "", ""));
			assertEquals(Messages.get("USERNAME_CANNOT_CONTAIN_SPACES"), submit("a b", "secret1", "", ""));
			assertEquals("", dialog.usernameField.getText());
			assertEquals(Messages.get("PASSWORD_TOO_SHORT"), submit("alfa", "abc", "", ""));
			assertEquals(Messages.get("PASSWORD_TOO_LONG"), submit("alfaBot", "abcdefghijklmno", "", ""));
			assertEquals("", String.valueOf(dialog.passwordField.getPassword()));
			assertEquals("alfaBot", dialog.usernameField.getText());

			// the new-player switch shows the e-mail rows; then "Bot" and the e-mail checks apply
			release(dialog.newPlayerLabel);
			assertTrue(dialog.newPlayer);
			assertEquals(Messages.get("EXISTING_PLAYER"), dialog.newPlayerLabel.getText());
			assertEquals(Messages.get("PLEASE_ENTER_USERNAME_AND_EMAIL"), dialog.messageField.getText());
			assertEquals(Messages.get("USERNAME_CANNOT_CONTAIN_BOT"), submit("Botann", "", "a@b.cd", "a@b.cd"));
			assertEquals(Messages.get("EMAIL_NOT_CONFIRMED"), submit("newbie", "", "a@b.cd", "a@b.ce"));
			assertEquals(Messages.get("INVALID_EMAIL_ADDRESS"), submit("newbie", "", "ab.cd", "ab.cd"));
			assertEquals("", dialog.emailField.getText());

			// a valid application goes out; Submit stays off until the server answers
			assertEquals(Messages.get("APPLYING_FOR_AN_ACCOUNT"), submit("newbie", "", "a@b.cd", "a@b.cd"));
			assertTrue(t.in.readLine().startsWith("L 1 newbie a@b.cd 1 "));
			assertFalse(dialog.submitButton.isEnabled());
			SwingUtilities.invokeAndWait(dialog.emailConfirmField::postActionEvent);
			assertEquals(Messages.get("YOU_HAVE_ALREADY_SUBMITTED"), dialog.messageField.getText());

			// a refused login shows the reason, clears the fields and enables Submit again
			t.send("F newbie is taken");
			await(() -> dialog.submitButton.isEnabled() && dialog.usernameField.getText().isEmpty());
			assertEquals(Messages.get("ACCESS") + " newbie is taken", dialog.messageField.getText());
			release(dialog.newPlayerLabel);
			assertEquals(Messages.get("VERIFYING_YOUR_ACCOUNT"), submit("alfa", "secret1", "", ""));
			assertTrue(t.in.readLine().startsWith("L 0 alfa secret1 1 "));

			// the lost-password link opens the lost-account page
			JLabel lost = (JLabel) ((java.awt.Container) dialog.newPlayerLabel.getParent()).getComponent(1);
			release(lost);
			assertEquals("http://www.gamesite.example/olg/lostAccount.jsp", t.host.documents.get(t.host.documents.size() - 1));
		}
	}
}
