/*
 * Turns numbered server messages into calls on the game client. dispatch switches on a byte code,
 * parses the text payload where needed and calls the matching client method; only the watch-game
 * message is wrapped in a WatchGameTask and posted to the Swing event thread. Player details from
 * two codes accumulate in one PlayerInfo that is logged and shown again after each addition. The
 * code table is handed out through getCommandCodes.
 */
package app.ui;

import com.metaforge.olg.MoveData;
import com.metaforge.olg.PlayerInfo;

import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class ServerMessageHandler implements MoveData {

    protected final BaseGameApplet client;
    protected PlayerInfo playerInfo;

    /**
     * Codes reported by getCommandCodes; a subclass can override getCommandCodes and still reach
     * this table through getDefaultCommandCodes.
     */
    private static final byte[] COMMAND_CODES = {
            51,
            52,
            53,
            54,
            55,
            68,
            72,
            117,
            67,
            66,
            111,
            79,
            77,
            75,
            84,
            78,
            76,
            116,
            87,
            37,
            95,
            55,
            125,
            45
    };

    public byte[] getCommandCodes() {
        return COMMAND_CODES;
    }

    protected static byte[] getDefaultCommandCodes() {
        return COMMAND_CODES;
    }

    public ServerMessageHandler(BaseGameApplet client) {
        this.client = client;
        playerInfo = new PlayerInfo();
    }

    /**
     * Codes missing from the switch are ignored. task stays null here, so runOnEventThread only
     * posts the deferred watch action; every other case runs at once on the thread calling
     * dispatch.
     */
    public void dispatch(byte code, String data) {
        Runnable task = null;
        WatchGameTask deferredAction = null;
        switch (code) {
            case 37:
                deferredAction = new WatchGameTask(this, data);
                break;
            // Payload is a name and an integer separated by whitespace, such as "abc 2"; a missing
            // token throws NoSuchElementException and a non-number throws NumberFormatException,
            // both reaching the caller.
            case 45: {
                StringTokenizer st = new StringTokenizer(data);
                String name = st.nextToken();
                int errorCode = Integer.parseInt(st.nextToken());
                client.onPlayerDisconnected(name, errorCode);
                break;
            }
            case 51: {
                StringTokenizer st = new StringTokenizer(data);
                String name = st.nextToken();
                int errorCode = Integer.parseInt(st.nextToken());
                client.onBreakRequest(name, errorCode);
                break;
            }
            case 52: {
                client.onBreakRefused(data);
                break;
            }
            case 53: {
                client.onBreakAccepted(data);
                break;
            }
            case 54:
                // Only the first whitespace-separated token is read as the break length.
                int len = Integer.parseInt(new StringTokenizer(data).nextToken());
                client.startBreakTimer(len);
                break;
            case 55:
                client.endBreak();
                break;
            case 67:
                // The whole payload must be a short number; surrounding spaces make
                // Short.parseShort throw.
                client.getGamePanel().setCount(Short.parseShort(data));
                break;
            case 68:
                client.onDrawRequest(data);
                break;
            case 72:
                client.onDrawRefused(data);
                break;
            // Both codes add to the same PlayerInfo, which is logged at FINE and shown again after
            // each entry.
            case 75:
            case 77:
                playerInfo.add(code, data);
                Logger.getLogger("olgClientLogger").log(Level.FINE, playerInfo.toString());
                showPlayerInfo();
                break;
            case 78:
                // Reports the expiry first, then puts the client back in the in-game mode.
                client.onTimerExpired(true);
                client.setMode(ClientState.IN_GAME);
                break;
            case 79:
                client.onTurnChanged(false);
                break;
            case 84:
                client.onTurnChanged(true);
                break;
            case 95:
                client.onPlayerDefeated(data);
                break;
            case 111:
                client.onPlayerReturned(data);
                break;
            case 117:
                // Ends the game only while the client is in setup; otherwise it just prints a
                // notice.
                if (client.getMode() == ClientState.IN_SETUP) {
                    client.handleEndOfGame(GameResult.FORCED_UNJOIN);
                } else {
                    System.out.println("Unjoin received while not in setup.");
                }
                break;
            case 87:
                client.handleEndOfGame(GameResult.WIN);
                break;
            case 76:
                client.handleEndOfGame(GameResult.LOSE);
                break;
            case 116:
                client.handleEndOfGame(GameResult.DRAW);
                break;
            case 125:
                client.handleEndOfGame(GameResult.GAME_TERMINATED);
                break;
        }
        runOnEventThread(task, deferredAction);
    }

    /**
     * A task, when given, takes precedence and blocks until the event thread has run it, with any
     * exception only printed; otherwise the deferred action is posted without waiting.
     */
    protected void runOnEventThread(Runnable task, Runnable deferredAction) {
        if (task != null) {
            try {
                SwingUtilities.invokeAndWait(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (deferredAction != null) {
            SwingUtilities.invokeLater(deferredAction);
        }
    }

    protected void showPlayerInfo() {
        client.showPlayerInfo(playerInfo);
    }
}
