package com.metaforge.olg;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A web page the server names, and the registry of those pages by key.
 */
public class PageLink {

    private static final Hashtable<String, PageLink> pages = new Hashtable<String, PageLink>();

    private final String key;
    private final URL url;
    private final int index;

    /**
     * A page at a position of the web pages menu.
     */
    public PageLink(String key, String url, int index) throws MalformedURLException {
        this.key = key;
        this.url = new URL(url);
        this.index = index;
    }

    /**
     * A page outside the registry.
     */
    public PageLink(String url) throws MalformedURLException {
        this(null, url, -1);
    }

    /**
     * Replaces any page of the same key.
     */
    public static void add(PageLink page) {
        pages.put(page.getKey(), page);
    }

    public static PageLink find(String key) {
        return pages.get(key);
    }

    public static Enumeration<String> keys() {
        return pages.keys();
    }

    public static int count() {
        return pages.size();
    }

    public String getKey() {
        return key;
    }

    public URL getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }
}
