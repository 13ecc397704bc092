/*
 * Static image helpers. waitForImage blocks on a MediaTracker bound to a private Canvas.
 * splitImage builds an array of equal cells by calling cropImage, which filters the source through
 * a CropImageFilter.
 */
package app.ui;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

/**
 * Waits for, splits and crops images.
 */
public final class ImageUtil {

    /**
     * A MediaTracker needs a component; this hidden canvas serves every wait, so callers pass
     * none.
     */
    private static final Component TRACKER_COMPONENT = new Canvas();

    private ImageUtil() {
    }

    /** Returns once the image has loaded or failed. */
    public static void waitForImage(final Image image) {
        if (image == null) {
            return;
        }
        final MediaTracker tracker = new MediaTracker(TRACKER_COMPONENT);
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers still see it; the method then returns without
            // the image having loaded.
            Thread.currentThread().interrupt();
        }
    }

    /** count cells of the given size from x, y: side by side when horizontal, else stacked. */
    public static Image[] splitImage(final Image image, final int x, final int y, final Dimension cell, final int count,
            final boolean horizontal, final Component component) {
        final Image[] images = new Image[count];
        for (int i = 0; i < count; i++) {
            // For example, x 0, cell width 20, count 3 and horizontal give crops at x 0, 20 and
            // 40, all at the same y.
            images[i] = cropImage(image, horizontal ? x + i * cell.width : x, horizontal ? y : y + i * cell.height,
                    cell.width, cell.height, component);
        }
        return images;
    }

    public static Image cropImage(final Image image, final int x, final int y, final int w, final int h,
            final Component component) {
        return component.createImage(new FilteredImageSource(image.getSource(), new CropImageFilter(x, y, w, h)));
    }
}
