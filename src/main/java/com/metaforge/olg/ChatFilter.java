package com.metaforge.olg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Filters chat text: replaces given phrases and masks the words of a word list with '*'. The word
 * list is one word per line; blank lines and lines starting with '#' are skipped.
 */
public class ChatFilter {

    private final Map<String, String> replacements = new HashMap<String, String>();
    private List<String> words = new ArrayList<String>();
    private boolean enabled = true;

    public void addReplacement(String phrase, String replacement) {
        replacements.put(phrase.toLowerCase(), replacement);
    }

    /**
     * Replaces the word list with the one at the URL.
     */
    public void load(URL url) throws IOException {
        List<String> list = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    list.add(line);
                }
            }
        } finally {
            reader.close();
        }
        words = list;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Phrases are replaced in one pass, longest first, ignoring case; listed words are masked
     * where they stand as whole words. A disabled filter passes the text as it is.
     */
    public String filter(String text) {
        if (!enabled) {
            return text;
        }
        if (!replacements.isEmpty()) {
            List<String> phrases = new ArrayList<String>(replacements.keySet());
            phrases.sort((a, b) -> b.length() - a.length());
            Matcher m = pattern(phrases, "", "").matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, Matcher.quoteReplacement(replacements.get(m.group().toLowerCase())));
            }
            m.appendTail(sb);
            text = sb.toString();
        }
        if (!words.isEmpty()) {
            Matcher m = pattern(words, "\\b", "\\b").matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, m.group().replaceAll(".", "*"));
            }
            m.appendTail(sb);
            text = sb.toString();
        }
        return text;
    }

    private static Pattern pattern(List<String> alternatives, String before, String after) {
        StringBuilder sb = new StringBuilder();
        for (String s : alternatives) {
            sb.append(sb.length() == 0 ? "" : "|").append(Pattern.quote(s));
        }
        return Pattern.compile(before + "(?:" + sb + ")" + after, Pattern.CASE_INSENSITIVE);
    }
}
