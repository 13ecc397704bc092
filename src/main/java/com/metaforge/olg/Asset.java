package com.metaforge.olg;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A media item described by XML or by a delimited line: label, file, creator, web page and URL.
 * XML form: an element with the attributes name, file, creator, webpage and url. Delimited form:
 * "name|file|creator|webpage|url", the last three optional.
 */
public class Asset {

    protected String label;
    protected String file;
    protected String creator;
    protected String webPage;
    protected String url;

    public Asset() {
    }

    public Asset(String eyecatcher, String label, String file, String labelTemplate) {
        this.label = label;
        this.file = file;
    }

    /**
     * Not kept: nothing reads it.
     */
    public void setType(String type) {
    }

    /**
     * A node that is not an element leaves the fields as they were.
     */
    public void readNode(Node node) {
        if (node instanceof Element) {
            Element e = (Element) node;
            label = e.getAttribute("name");
            file = e.getAttribute("file");
            creator = e.getAttribute("creator");
            webPage = e.getAttribute("webpage");
            url = e.getAttribute("url");
        }
    }

    public void readDelimited(String data) {
        String[] fields = data.split("\\|", -1);
        label = fields[0];
        file = fields.length > 1 ? fields[1] : null;
        creator = fields.length > 2 ? fields[2] : null;
        webPage = fields.length > 3 ? fields[3] : null;
        url = fields.length > 4 ? fields[4] : null;
    }

    public String getName() {
        return label;
    }

    public String getFile() {
        return file;
    }

    public String getCreator() {
        return creator;
    }

    public String getWebPage() {
        return webPage;
    }

    public String getUrl() {
        return url;
    }
}
