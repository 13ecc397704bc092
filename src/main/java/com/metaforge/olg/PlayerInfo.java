package com.metaforge.olg;

/**
 * The info lines the server sends about the players of a game, gathered in arrival order.
 */
public class PlayerInfo {

    private final StringBuilder lines = new StringBuilder();

    /**
     * The code only says which kind of line it is; every line is kept.
     */
    public void add(byte code, String data) {
        lines.append(data).append('\n');
    }

    @Override
    public String toString() {
        return lines.toString();
    }
}
