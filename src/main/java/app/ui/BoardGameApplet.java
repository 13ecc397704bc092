/*
 * Board game client applet that fills in the base applet's identity strings and factory methods;
 * each create method returns the board variant of a window, session, lobby, view or message
 * handler that the base class asks for. The host name and the window title both come out as the
 * client name, a space and the version: "Board Game Client 1.0". Connecting opens the default port
 * on the server host and then shows the login prompt.
 */
package app.ui;

import java.applet.AppletContext;
import java.awt.Font;
import java.io.IOException;
import java.util.logging.Level;

/**
 * The concrete client the ClientClass applet parameter names.
 */
public class BoardGameApplet extends BaseGameApplet {

    private static final long serialVersionUID = 1L;

    public BoardGameApplet() {
        // The second base argument is null; the launcher passed here is later handed to each
        // session in createChatRoom.
        super(new BrowserLauncher(), null);
    }

    @Override
    public String getClientName() {
        return "Board Game Client";
    }

    @Override
    public String getVersionString() {
        return "1.0";
    }

    @Override
    public String getHostName() {
        return getWindowTitle();
    }

    @Override
    public String getWindowTitle() {
        return getClientName() + " " + getVersionString();
    }

    @Override
    protected String getResourceBase() {
        return "app.ui.messages";
    }

    @Override
    protected GameWindow createGameWindow() {
        return new BoardWindow(getWindowTitle());
    }

    @Override
    protected ClientSession createChatRoom(final AppletContext context) {
        return new BoardSession(this, browserLauncher, context);
    }

    @Override
    protected LobbyPanel createBoardPanel(final ClientSession session) {
        // The options panel gets the default font for its titles and a plain 12-point font of the
        // default name for its options.
        return new BoardLobbyPanel(session, new BoardOptionsPanel(getDefaultFont(), new Font(DEFAULT_FONT_NAME, Font.PLAIN, 12)));
    }

    @Override
    protected StatusLabel createGameView() {
        return new BoardView(this);
    }

    @Override
    protected MessageHandler createBaseListener() {
        return new BoardMessageHandler(this);
    }

    @Override
    protected ServerMessageHandler createGameListener() {
        return new ServerMessageHandler(this);
    }

    @Override
    protected void connectToServer() {
        try {
            connect(defaultPort, serverHost);
            // The prompt shows only if connect returns without an I/O error; on failure the error
            // is logged and no prompt appears.
            loginPrompt();
        } catch (final IOException e) {
            logger.log(Level.WARNING, e.getMessage(), e);
        }
    }

    @Override
    protected String getItemCode() {
        return "boardgame";
    }

    /**
     * Turn changes need no handling in this client, so the method is empty.
     */
    @Override
    protected void onPlayerTurn(final byte player) {
    }
}
