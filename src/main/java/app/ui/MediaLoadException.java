package app.ui;

/**
 * Thrown when a media load fails for the host.
 */
public class MediaLoadException extends Exception {
    /**
     * Thrown by loadMedia when any of the four required images fails to load.
     */
    public MediaLoadException(String message) {
        super(message);
    }

    public MediaLoadException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
