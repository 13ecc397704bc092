/*
 * When its language item becomes selected, switches the global message locale and saves the
 * language index in the game settings.
 */
package app.ui;

import com.metaforge.util.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LanguageListener implements ItemListener {
    final int index;
    final int rawIndex;
    final MainMenuBar menuBar;

    LanguageListener(MainMenuBar menuBar, int index) {
        this.menuBar = menuBar;
        this.rawIndex = index;
        this.index = index;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // One index addresses both languageItems and LOCALES, which buildMenus keeps parallel.
        // Deselection events do nothing here.
        if (menuBar.languageItems[index].getState()) {
            Messages.setLocale(MainMenuBar.LOCALES[index]);
            menuBar.game.getSettings().setLanguageIndex(index);
        }
    }
}
