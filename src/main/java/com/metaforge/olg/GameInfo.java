package com.metaforge.olg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * What the server tells about one game, cached by game name (the name of player 0). The line is
 * "maxPlayers playerCount name0 .. nameN-1 modeIndex timer optionFlags setupFlags moves
 * priceCents private flagged elapsedSeconds".
 */
public class GameInfo {

    private static final Map<String, GameInfo> games = Collections.synchronizedMap(new HashMap<String, GameInfo>());

    private static final String[] MODE_NAMES = { "Classic", "Barrage", "Ult Light", "Peloton", "RPS" };

    /** Setup flags in the order of the setup boxes. */
    private static final int[] SETUP_FLAGS = { 2, 1, 4 };

    private short maxPlayers;
    private String[] players;
    private GameOptions options;
    private int moves;
    private int price;
    private boolean privateGame;
    private boolean flagged;
    private int elapsedTime;
    private final PlayerInfo playerInfo = new PlayerInfo();

    private GameInfo() {
    }

    /**
     * A line too short or with a bad number throws, and the cache is left as it was.
     */
    public static GameInfo parse(String line) {
        StringTokenizer st = new StringTokenizer(line);
        GameInfo info = new GameInfo();
        info.maxPlayers = Short.parseShort(st.nextToken());
        info.players = new String[Short.parseShort(st.nextToken())];
        for (int i = 0; i < info.players.length; i++) {
            info.players[i] = st.nextToken();
        }
        byte mode = Byte.parseByte(st.nextToken());
        int timer = Integer.parseInt(st.nextToken());
        info.options = new GameOptions(mode, timer, Integer.parseInt(st.nextToken()));
        info.options.setSetupFlags(Integer.parseInt(st.nextToken()));
        info.moves = Integer.parseInt(st.nextToken());
        info.price = Integer.parseInt(st.nextToken());
        info.privateGame = st.nextToken().equals("1");
        info.flagged = st.nextToken().equals("1");
        info.elapsedTime = Integer.parseInt(st.nextToken());
        if (info.players.length > 0) {
            games.put(info.players[0], info);
        }
        return info;
    }

    public static GameInfo lookup(String name) {
        return games.get(name);
    }

    public static void remove(String name) {
        games.remove(name);
    }

    /**
     * The label of setup flag 2, 1 or 4 (setup variant a, b or c).
     */
    public static String getFlagName(int flag) {
        for (int i = 0; i < SETUP_FLAGS.length; i++) {
            if (SETUP_FLAGS[i] == flag) {
                return "Variant " + GameVariant.values()[i].name().toUpperCase();
            }
        }
        return Integer.toString(flag);
    }

    public short getMaxPlayers() {
        return maxPlayers;
    }

    public short getPlayerCount() {
        return (short) players.length;
    }

    public String getPlayerName(int index) {
        return players[index];
    }

    public String getMode() {
        int mode = options.getModeIndex();
        return mode >= 0 && mode < MODE_NAMES.length ? MODE_NAMES[mode] : Integer.toString(mode);
    }

    public GameOptions getOptions() {
        return options;
    }

    public short getTurnTimeout() {
        return (short) options.getTime();
    }

    /**
     * The game names no options of its own, so each set option flag is listed by its value.
     */
    public List<String> getOptionNames() {
        List<String> names = new ArrayList<String>();
        for (int bit = 1; bit != 0; bit <<= 1) {
            if ((options.getOptionFlags() & bit) != 0) {
                names.add("Option " + bit);
            }
        }
        return names;
    }

    public List<String> getRuleNames() {
        List<String> names = new ArrayList<String>();
        for (int flag : SETUP_FLAGS) {
            if ((options.getSetupFlags() & flag) != 0) {
                names.add(getFlagName(flag));
            }
        }
        return names;
    }

    public int getMoveCount() {
        return moves;
    }

    /**
     * In hundredths.
     */
    public int getPrice() {
        return price;
    }

    public boolean isPrivate() {
        return privateGame;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Seconds played.
     */
    public int getElapsedTime() {
        return elapsedTime;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < players.length; i++) {
            sb.append(i == 0 ? "" : " / ").append(players[i]);
        }
        sb.append(" (").append(getMode()).append(") ").append(players.length).append('/').append(maxPlayers);
        return sb.toString();
    }
}
