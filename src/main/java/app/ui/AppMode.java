package app.ui;

/**
 * Told whether the program runs on its own rather than inside the client; nothing reads it.
 */
public class AppMode {
    public static void setStandalone(boolean standalone) {
    }
}
