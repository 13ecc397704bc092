package com.metaforge.olg;

import java.awt.Font;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A player as the server's player line describes it, and the registry of the players present by
 * name.
 */
public class PlayerRecord {

    private static final Map<String, PlayerRecord> players = Collections.synchronizedMap(new HashMap<String, PlayerRecord>());

    private String name;
    private final String url;
    private String rank;
    private byte level;
    private String location;
    private final Map<Byte, Short> ratings = new HashMap<Byte, Short>();
    private final Map<Byte, Integer> gameCounts = new HashMap<Byte, Integer>();
    private String country = "";
    private String title;
    private String clubName;
    private long lastSeen;
    private short stat;

    public PlayerRecord(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * Called when the registry takes this record.
     */
    protected void onUpdate() {
    }

    /**
     * Replaces any record of the same name.
     */
    public static void register(PlayerRecord record) {
        players.put(record.getName(), record);
        record.onUpdate();
    }

    public static PlayerRecord lookup(String name) {
        return players.get(name);
    }

    /**
     * Forgets every player.
     */
    public static void removeAll() {
        players.clear();
    }

    /**
     * Forgets the named player, who has left.
     */
    public static void remove(String name) {
        players.remove(name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The player's home page.
     */
    public String getUrl() {
        return url;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Not kept: nothing reads it.
     */
    public void setRegistered(boolean registered) {
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The rating in the given mode, -1 when unknown.
     */
    public short getRating(byte index) {
        Short rating = ratings.get(index);
        return rating != null ? rating : -1;
    }

    public void setRating(short rating, byte index) {
        ratings.put(index, rating);
    }

    /**
     * The number of games in the given mode, -1 when unknown.
     */
    public int getGameCount(byte index) {
        Integer count = gameCounts.get(index);
        return count != null ? count : -1;
    }

    public void setGameCount(int count, byte index) {
        gameCounts.put(index, count);
    }

    /**
     * Not kept: nothing reads it.
     */
    public void setGuest(boolean guest) {
    }

    /**
     * Never null; empty when the server sent no country.
     */
    public String getCountryCode() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Not kept: nothing reads it.
     */
    public void setAway(boolean away) {
    }

    /**
     * Not kept: nothing reads it.
     */
    public void setIcon(short icon) {
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    /**
     * When the player line arrived, in milliseconds since the epoch.
     */
    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    /**
     * The idle stat the server sends for the player; above 0 means set.
     */
    public short getStat() {
        return stat;
    }

    public void setStat(short stat) {
        this.stat = stat;
    }

    public boolean hasStat() {
        return stat > 0;
    }

    /**
     * The text after the name in the player list: the rank in parentheses.
     */
    public String getStatusText() {
        return "(" + rank + ")";
    }

    /**
     * Appends the rank, location, title and club to a hover text that holds the name.
     */
    public void appendInfo(StringBuilder sb) {
        sb.append(' ').append(getStatusText());
        for (String s : new String[] { location, title, clubName }) {
            if (s != null) {
                sb.append(' ').append(s);
            }
        }
    }

    /**
     * The server sends no admin flag.
     */
    public boolean isAdmin() {
        return false;
    }

    /**
     * The server sends no highlight; the player list sets it apart.
     */
    public boolean isHighlighted() {
        return false;
    }

    /**
     * The list's own font is used.
     */
    public Font getFont() {
        return null;
    }

    /**
     * The server sends no room type.
     */
    public byte getType() {
        return 0;
    }

    /**
     * The server sends no system details.
     */
    public boolean isUsingSa() {
        return false;
    }

    public String getSystemInfo() {
        return null;
    }

    public String getIpAddress() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }
}
