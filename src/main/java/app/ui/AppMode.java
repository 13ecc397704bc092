package app.ui;

/**
 * Whether the program runs on its own rather than inside the client.
 */
public class AppMode {
    private static boolean standalone;

    public static void setStandalone(boolean standalone) {
        AppMode.standalone = standalone;
    }
}
