/*
 * Mouse handler that leaves the current game in a way that depends on the client's mode.
 */
package app.ui;

import com.metaforge.util.Messages;

import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

class ForfeitClickListener implements ClickHandler {
    final BaseGameApplet owner;

    ForfeitClickListener(BaseGameApplet owner) {
        this.owner = owner;
    }

    @Override
	public void onForfeitClick(MouseEvent e) {
        // Nothing happens unless the game tab sits at an index above 0.
        if (owner.tabbedPane.getGameTabIndex() <= 0)
            return;
        // A player in a game must confirm with Yes before the forfeit is sent. A watcher simply
        // stops watching. In any other mode the client unjoins the game, with no confirmation.
        if (owner.getMode() == ClientState.IN_GAME) {
            if (JOptionPane.showConfirmDialog(owner, Messages.get("SURE_YOU_WANT_TO_FORFEIT"), Messages.get("PLEASE_CONFIRM"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                owner.getGamePanel().showText(Messages.get("FORFEITING"));
                owner.getGameNetwork().forfeit();
            }
        } else
			if (owner.getMode() == ClientState.WATCHING) {
				owner.watchGame(null, false);
			} else {
				owner.getGamePanel().showText(Messages.get("UNJOINING_GAME"));
				owner.getGameNetwork().unjoinGame();
			}
    }
}
