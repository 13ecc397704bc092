// Stand-in for the browser's Java plug-in: hosts one applet in a frame.
// Run: java -Djdk.net.hosts.file=stubs/hosts -cp target/classes stubs/AppletViewer.java <applet class> [name=value ...]

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletViewer implements AppletStub, AppletContext {

    private final Map<String, String> params = new HashMap<>();
    private final URL base;
    private Applet applet;

    AppletViewer(String[] args) throws Exception {
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        base = new File("target/classes/").getAbsoluteFile().toURI().toURL();
    }

    public static void main(String[] args) throws Exception {
        AppletViewer viewer = new AppletViewer(args);
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        viewer.applet = applet;
        applet.setStub(viewer);
        JFrame frame = new JFrame(args[0]);
        frame.getContentPane().add(applet);
        frame.setSize(750, 670);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        applet.init();
        applet.start();
        SwingUtilities.invokeLater(frame::validate);
    }

    // AppletStub

    @Override
    public boolean isActive() {
        // Always true here, even after stop; in a browser an applet becomes inactive just before
        // stop is called.
        return true;
    }

    @Override
    public URL getDocumentBase() {
        return base;
    }

    @Override
    public URL getCodeBase() {
        return base;
    }

    @Override
    public String getParameter(String name) {
        // A case-sensitive lookup, though applet parameter names are meant to be case-insensitive.
        return params.get(name);
    }

    @Override
    public AppletContext getAppletContext() {
        return this;
    }

    @Override
    public void appletResize(int width, int height) {
    }

    // AppletContext

    @Override
    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    @Override
    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    @Override
    public Applet getApplet(String name) {
        // Ignores the name and returns the one hosted applet, where the interface gives null for a
        // name it cannot find.
        return applet;
    }

    @Override
    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    @Override
    public void showDocument(URL url) {
        System.out.println("showDocument: " + url);
    }

    @Override
    public void showDocument(URL url, String target) {
        showDocument(url);
    }

    @Override
    public void showStatus(String status) {
        System.out.println("status: " + status);
    }

    @Override
    public void setStream(String key, InputStream stream) {
    }

    @Override
    public InputStream getStream(String key) {
        return null;
    }

    @Override
    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
