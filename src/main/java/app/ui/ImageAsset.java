/*
 * Extends an asset record with an AWT image loaded from the asset's file through the shared
 * ImageLoader. The record can be filled from delimited text or from an XML DOM node; in those two
 * paths the image is loaded on request only when both label and file are non-empty, and hasImage
 * reports whether loading produced an image.
 */
package app.ui;

import com.metaforge.olg.Asset;
import com.metaforge.util.StringUtil;

import java.awt.Image;

import org.w3c.dom.Node;

public class ImageAsset extends Asset {

    protected Image image;

    public static final String TYPE = "ImageAsset";

    public ImageAsset() {
        image = null;
        setType("ImageAsset");
    }

    /**
     * Unlike the text and node paths, this loads whenever loadImage is true, without checking that
     * label or file is non-empty.
     */
    public ImageAsset(String eyecatcher, String label, String file, String labelTemplate, boolean loadImage) {
        super(eyecatcher, label, file, labelTemplate);
        setType("ImageAsset");
        if (loadImage) {
            loadImage();
        }
    }

    /**
     * Runs the no-argument constructor first so the type is set before parsing.
     */
    public ImageAsset(String delimitedData, boolean loadImage) {
        this();
        loadFromString(delimitedData, loadImage);
    }

    public ImageAsset(Node doc, boolean loadImage) {
        this();
        loadFromNode(doc, loadImage);
    }

    public Image getImage() {
        return image;
    }

    public boolean hasImage() {
        return image != null;
    }

    protected void loadImage() {
        image = ImageLoader.getInstance(true).load(file);
    }

    public void loadFromNode(Node doc, boolean loadImage) {
        super.readNode(doc);
        if (loadImage) {
            if (!StringUtil.isEmpty(label) && !StringUtil.isEmpty(file)) {
                loadImage();
            }
        }
    }

    public void loadFromString(String delimitedData, boolean loadImage) {
        super.readDelimited(delimitedData);
        if (loadImage) {
            if (!StringUtil.isEmpty(label) && !StringUtil.isEmpty(file)) {
                loadImage();
            }
        }
    }

}
