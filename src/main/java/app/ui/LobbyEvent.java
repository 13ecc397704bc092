package app.ui;

/**
 * An event the session sends to its observers: a type code and its data.
 */
public class LobbyEvent {
    private final int type;
    private final Object data;

    public LobbyEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
