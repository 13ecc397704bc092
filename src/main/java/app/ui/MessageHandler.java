/*
 * Turns server messages, each a one-byte command code plus a string payload, into calls on the
 * owning applet. Subclasses supply the game-specific parts: how many rated parameters a player
 * has, how to decode a game state, and how to build a player record. Most commands are handled
 * right away on the calling thread. A decoded state from the '^' command is instead queued to the
 * Swing event thread once the switch has finished. Once the owner is quitting, every message is
 * ignored.
 */
package app.ui;

import com.metaforge.olg.GameState;
import com.metaforge.olg.PlayerRecord;
import com.metaforge.olg.MoveData;
import com.metaforge.util.Codec;

import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

public abstract class MessageHandler implements MoveData {

	protected final BaseGameApplet owner;

	protected static byte[] defaultCommandCodes() {
		// Both accessors hand out the same static array, so any change a caller makes to it is
		// seen by every handler.
		return commandCodes;
	}

	public byte[] getCommandCodes() {
		return commandCodes;
	}


	public MessageHandler(BaseGameApplet owner) {
		this.owner = owner;
	}

	/**
	 * Codes 42 and 117 have no case in dispatch and fall into the ignored default.
	 */
	private static final byte commandCodes[] = {
        71,65,97,101,69,99,104,80,81,82,90,122,88,42,114,113,
        117,119,70,86,83,36,94,73,40,41,43,38
    };

	/**
	 * Codes with no case, including the default branch placed mid-switch, do nothing.
	 */
	public void dispatch(byte commandCode, String s) {

        if (owner.getMode() == ClientState.QUITTING)
            return;
        StateUpdateTask stateUpdateTask = null;
        switch (commandCode) {

	        case 65: // 'A'
	            owner.onAuthenticated(false, s);
	            break;

	        case 97: // 'a'
		        owner.onAuthenticated(true, null);
		        break;

	        case 69: // 'E'
		        owner.finishLogin(false, s);
		        break;

	        case 101: // 'e'
		        owner.finishLogin(true, s);
		        break;

	        case 90: // 'Z'
		        owner.displayStatus(s);
		        owner.terminate(true);
		        break;

	        case 99: // 'c'
		        owner.handleChatMessage(s);
		        break;

	        case 71: // 'G'
		        owner.onNewGame(s);
		        break;

	        case 80: // 'P'
		        // The first six tokens (id, name, rank, registered flag, level, location) are
		        // required. If one is missing, nextToken throws NoSuchElementException out of
		        // dispatch.
		        StringTokenizer stringtokenizer = new StringTokenizer(s);
		        PlayerRecord playerrecord = createPlayer(stringtokenizer.nextToken());
		        playerrecord.setLastSeen(System.currentTimeMillis());
		        playerrecord.setName(stringtokenizer.nextToken());
		        playerrecord.setRank(stringtokenizer.nextToken());
		        // A flag token counts as true only when it is exactly "1".
		        playerrecord.setRegistered(stringtokenizer.nextToken().equals("1"));
		        playerrecord.setLevel(Byte.parseByte(stringtokenizer.nextToken()));
		        playerrecord.setLocation(stringtokenizer.nextToken());
                try {
			        // For each rated parameter, a rating and then a game count are read in pairs.
			        // With getParamCount() of 2 and the tokens "1500 20 1400 5", parameter 0 gets
			        // rating 1500 and 20 games, and parameter 1 gets 1400 and 5. A token that is
			        // not a number stops the loop. Any parameters not yet read keep whatever
			        // createPlayer gave them.
			        for (byte byte0 = 0; byte0 < getParamCount(); byte0++) {
				        if (stringtokenizer.hasMoreTokens()) {
					        playerrecord.setRating(Short.parseShort(stringtokenizer.nextToken()), byte0);
				        }
				        if (stringtokenizer.hasMoreTokens()) {
					        playerrecord.setGameCount(Integer.parseInt(stringtokenizer.nextToken()), byte0);
                        }
			        }
                } catch (NumberFormatException fe) {
                    // remaining per-parameter values are optional
                }
		        // The trailing fields are read in a fixed order: guest, country, title, away,
		        // icon, club. Each one is set only while tokens remain.
		        if (stringtokenizer.hasMoreTokens()) {
			        playerrecord.setGuest(stringtokenizer.nextToken().equals("1"));
		        }
		        if (stringtokenizer.hasMoreTokens()) {
			        playerrecord.setCountry(stringtokenizer.nextToken());
		        }
		        if (stringtokenizer.hasMoreTokens()) {
			        playerrecord.setTitle(stringtokenizer.nextToken());
		        }
		        if (stringtokenizer.hasMoreTokens()) {
			        playerrecord.setAway(stringtokenizer.nextToken().equals("1"));
		        }
		        if (stringtokenizer.hasMoreTokens()) {
			        playerrecord.setIcon(Short.parseShort(stringtokenizer.nextToken()));
		        }
		        if (stringtokenizer.hasMoreTokens()) {
			        playerrecord.setClubName(stringtokenizer.nextToken());
		        }
		        owner.onPlayerEnter(playerrecord);
		        break;

	        case 81: // 'Q'
		        owner.onPlayerLeave(s);
		        break;

	        case 82: // 'R'
		        owner.onGameUpdated(s);
		        break;

	        case 83: // 'S'
		        owner.onSetupStarted(s);
		        break;

	        case 122: // 'z'
		        owner.displayStatus(s);
		        break;

	        case 86: // 'V'
		        try {
			        // The first token is required and the second is optional (null when absent).
			        // Any failure, a missing first token included, is printed and the message is
			        // otherwise dropped.
			        StringTokenizer stringtokenizer2 = new StringTokenizer(s);
			        String s2 = stringtokenizer2.nextToken();
			        String s4 = null;
			        if (stringtokenizer2.hasMoreTokens()) {
				        s4 = stringtokenizer2.nextToken();
			        }
			        owner.getBrowserLauncher().showUrlInFrame(s2, false, s4);
		        }
                catch(Exception e) {
                    e.printStackTrace();
                }
		        break;

	        case 104: // 'h'
		        owner.loadPages(s);
		        break;

	        case 88: // 'X'
		        owner.onServerNotice(s);
		        break;

	        case 94: // '^'
		        // The payload is decoded with Codec and parsed from offset 0. A null result means
		        // the state could not be built, so the client stops watching instead of showing a
		        // broken board.
		        GameState gamestate = createState(Codec.decode(s), 0);
		        if (gamestate != null) {
			        // The state is applied later on the Swing thread through StateUpdateTask,
			        // which is scheduled after the switch.
			        stateUpdateTask =
						new StateUpdateTask(this, gamestate);
		        } else {
			        owner.debugLog("ERROR: state came out null. Unwatching.");
			        owner.watchGame(null, false);
                }
		        break;

	        default:
		        break;

	        case 114: // 'r'
		        owner.onRoomJoin(s);
		        break;

	        case 113: // 'q'
		        owner.onGameOver(s);
		        break;

	        case 119: // 'w'
		        StringTokenizer stringtokenizer1 = new StringTokenizer(s);
		        // With an empty payload the result counts as success; otherwise only a first token
		        // starting with "1" does.
		        boolean flag = true;
		        if (stringtokenizer1.hasMoreTokens()) {
			        flag = stringtokenizer1.nextToken().startsWith("1");
		        }
		        owner.onPasswordEmailed(flag);
		        break;

	        case 70: // 'F'
		        // Submission is allowed again before the access message is shown.
		        owner.loginDialog.enableSubmit();
		        owner.onAccessMessage(s);
		        break;

	        case 73:
		        // The whole payload must be a decimal integer, or NumberFormatException escapes
		        // dispatch.
		        owner.setTimeLeft(Integer.parseInt(s));
                break;
            case 40:
                owner.showError(s);
                break;
            case 41:
                owner.displayStatus(s);
                // Like 'Z', the status is shown before the client stops, so the reason stays
                // visible.
                owner.stopWithReason(true, s);
                break;
            case 38:
                StringTokenizer st = new StringTokenizer(s);
                // The payload is a team byte followed by an encoded state. If the state decodes to
                // null, the message is dropped with no log, unlike '^'.
                byte team = Byte.parseByte(st.nextToken());
                GameState state = createState(Codec.decode(st.nextToken()), 0);
                if (state != null) {
                    owner.resumeGame(team, state);
                }
                break;
            case 36:
                owner.watchGame(s, true);
                break;
            case 43:
                owner.sendCommand(s);
                break;
        }
        if (stateUpdateTask != null) {
        	SwingUtilities.invokeLater(stateUpdateTask);
        }
    }

	protected abstract byte getParamCount();
    
    /**
     * Builds a state from raw bytes starting at ofs; dispatch treats a null return as a state that
     * could not be decoded.
     */
    protected abstract GameState createState(byte[] data, int ofs);
    
    protected abstract PlayerRecord createPlayer(String id);

    
}
