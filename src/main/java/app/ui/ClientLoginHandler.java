/*
 * Login dialog handler that turns the dialog's actions into applet calls: cancelling ends the
 * applet, submitting sends the login, the lost-password action opens the account recovery page,
 * and messages go to the applet's status display.
 */
package app.ui;

import com.metaforge.olg.Sounds;

import java.net.MalformedURLException;
import java.util.logging.Level;

class ClientLoginHandler implements LoginHandler {

		private static final String LOST_ACCOUNT_URL = "http://www.gamesite.example/olg/lostAccount.jsp";

		final BaseGameApplet owner;

        ClientLoginHandler(BaseGameApplet applet) {
            owner = applet;
        }

        @Override
		public void cancel() {
            // The connecting flag is set before terminate is called with true.
            owner.connecting = true;
            owner.terminate(true);
        }

        @Override
		public void submit(boolean newPlayer, String username, String credential) {
            owner.playClip(Sounds.CLICK2);
            // The click sound plays first, then the login is sent with the applet's active state,
            // version string and game id.
            owner.getGameNetwork().login(newPlayer, username, credential, owner.isActive(), owner.getVersionString(), owner.getGameIdText());
        }

        @Override
		public void lostPassword() {
            try {
                // Debug is off, so the address is not printed; a malformed address is logged as a
                // warning and its stack trace printed.
                owner.browserLauncher.openUrl(LOST_ACCOUNT_URL, false);
            }
            catch(MalformedURLException malformedurlexception) {
                owner.logger.log(Level.WARNING, malformedurlexception.getMessage(), malformedurlexception);
                malformedurlexception.printStackTrace();
            }
        }

        @Override
		public void showMessage(String message) {
            // The message is shown on the applet's status display, not in the dialog itself.
            owner.displayStatus(message);
        }
    }
