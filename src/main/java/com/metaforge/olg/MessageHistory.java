package com.metaforge.olg;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines a user has typed, to refuse a repeat of the last one and to walk back through.
 */
public class MessageHistory {

    private final List<String> lines = new ArrayList<String>();
    private int cursor;

    /**
     * Returns true when the line repeats the last one; otherwise records it and returns false.
     * Either way walking starts again from the newest line.
     */
    public boolean register(String line) {
        boolean repeat = !lines.isEmpty() && lines.get(lines.size() - 1).equals(line);
        if (!repeat) {
            lines.add(line);
        }
        cursor = lines.size();
        return repeat;
    }

    /**
     * Up gives the line before the last one given (the oldest stays); down the one after, or ""
     * past the newest.
     */
    public String navigate(boolean up) {
        if (up) {
            if (cursor > 0) {
                cursor--;
            }
        } else if (cursor < lines.size()) {
            cursor++;
        }
        return cursor < lines.size() ? lines.get(cursor) : "";
    }
}
