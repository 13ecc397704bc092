package app.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads images from the class path (local mode), the applet's code base, files and http URLs.
 * Anything that cannot be read gives null.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private boolean local;
    private Applet applet;

    private ImageLoader(final boolean local) {
        this.local = local;
    }

    /** Creates the loader on first use. */
    public static synchronized ImageLoader getInstance(final boolean local) {
        if (instance == null) {
            instance = new ImageLoader(local);
        }
        return instance;
    }

    /** Null until getInstance(boolean) has run. */
    public static synchronized ImageLoader getInstance() {
        return instance;
    }

    public void setLocal(final boolean local) {
        this.local = local;
    }

    public void setApplet(final Applet applet) {
        this.applet = applet;
    }

    public ProgressDialog createProgressDialog(final Frame owner, final String title, final String message, final int max) {
        return new ProgressDialog(owner, title, message, max);
    }

    /**
     * A URL string is read as it is; a path comes from the class path in local mode and from the
     * code base otherwise.
     */
    public Image getImage(final String path) {
        if (path.contains(":/")) {
            try {
                return read(new URL(path));
            } catch (MalformedURLException e) {
                return null;
            }
        }
        if (!local && applet != null) {
            try {
                return read(new URL(applet.getCodeBase(), path));
            } catch (MalformedURLException e) {
                return null;
            }
        }
        return read(ImageLoader.class.getClassLoader().getResource(path));
    }

    /** bundled: from the class path; else a file path relative to the working directory. */
    public Image getImage(final String path, final boolean bundled) {
        return bundled ? read(ImageLoader.class.getClassLoader().getResource(path)) : load(new File(path));
    }

    /** Waits until the image has loaded. */
    public Image getImage(final String path, final Component observer) {
        return waitFor(getImage(path), observer);
    }

    /** An existing file, else as getImage(String). */
    public Image load(final String file) {
        final File f = new File(file);
        return f.isFile() ? load(f) : getImage(file);
    }

    /** Waits until the image has loaded. */
    public Image loadImage(final String path, final Component observer) {
        return waitFor(load(path), observer);
    }

    private Image load(final File file) {
        try {
            return read(file.toURI().toURL());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private static Image read(final URL url) {
        if (url == null) {
            return null;
        }
        try {
            final URLConnection connection = url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return Toolkit.getDefaultToolkit().createImage(in.readAllBytes());
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static Image waitFor(final Image image, final Component observer) {
        if (image != null) {
            final MediaTracker tracker = new MediaTracker(observer);
            tracker.addImage(image, 0);
            try {
                tracker.waitForID(0);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return image;
    }
}
