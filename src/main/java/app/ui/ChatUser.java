package app.ui;

import com.metaforge.olg.PlayerRecord;

/**
 * Minimal player record used by the standalone start of the private chat window.
 */
class ChatUser extends PlayerRecord {
    ChatUser(String str, String str2) {
        super(str, str2);
    }

    /**
     * Intentionally does nothing when the record is updated.
     */
    protected void onUpdate() {
    }
}
