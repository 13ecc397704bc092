package app.ui;

import com.metaforge.olg.PageLink;

import java.applet.AppletContext;
import java.awt.Desktop;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Opens web pages: through the applet context when there is one, else through the desktop
 * browser, else by printing the address. The site's pages come from the server's page list
 * (PageLink keys); pages about a player get the encoded name appended to the page's URL.
 */
public class BrowserLauncher
{
	static final String REGISTRATION_PAGE = "REGISTRATION_PAGE";
	static final String PROFILE_PAGE = "PROFILE_PAGE";
	static final String RANKINGS_PAGE = "RANKINGS_PAGE";
	static final String RESULTS_PAGE = "RESULTS_PAGE";
	static final String INSTRUCTIONS_PAGE = "INSTRUCTIONS_PAGE";
	static final String MESSAGE_BOARD_PAGE = "MESSAGE_BOARD_PAGE";
	static final String FEEDBACK_PAGE = "FEEDBACK_PAGE";
	static final String ALIAS_PAGE = "ALIAS_PAGE";

	private AppletContext context;

	/** Set once the applet is known; null in application mode. */
	public void setAppletContext(AppletContext context) {
		this.context = context;
	}

	public void openRegistration() { openKey(REGISTRATION_PAGE, null); }

	/** Runs a few seconds after a guest quits. */
	public void onDelayElapsed() { openRegistration(); }

	/** Rankings. */
	public void openRankings() { openKey(RANKINGS_PAGE, null); }

	/** Results. */
	public void openResults() { openKey(RESULTS_PAGE, null); }

	public void openMessageBoard() { openKey(MESSAGE_BOARD_PAGE, null); }

	public void openChatroomInstructions() { openKey(INSTRUCTIONS_PAGE, null); }

	public void sniffAlias(String name) { openKey(ALIAS_PAGE, name); }

	/** The player's feedback page. */
	public void openFeedback(String name) { openKey(FEEDBACK_PAGE, name); }

	public void openUserProfile(String name) { openKey(PROFILE_PAGE, name); }

	public void showProfile(String name) { openKey(PROFILE_PAGE, name); }

	public void openPage(PageLink page) {
		open(page.getUrl(), null);
	}

	public void openUrl(String url, boolean debug) throws MalformedURLException {
		if (debug) System.out.println("openUrl: " + url);
		open(new URL(url), null);
	}

	/** A null target opens a new window. */
	public void showUrlInFrame(String url, boolean debug, String target) throws MalformedURLException {
		if (debug) System.out.println("showUrlInFrame: " + url + " " + target);
		open(new URL(url), target);
	}

	/** A page the server did not list is not opened. */
	private void openKey(String key, String name) {
		PageLink page = PageLink.find(key);
		if (null == page) {
			System.out.println("No page " + key);
			return;
		}
		try {
			URL url = page.getUrl();
			if (null != name) url = new URL(url.toString() + URLEncoder.encode(name, StandardCharsets.UTF_8));
			open(url, null);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	private void open(URL url, String target) {
		if (null != context) {
			context.showDocument(url, null == target ? "_blank" : target);
			return;
		}
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(url.toURI());
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("open " + url);
	}
}
