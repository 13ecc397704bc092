package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Popup item that passes the right-clicked player's name to openFeedback.
 */
class FeedbackAction implements ActionListener
{
    final PlayerList owner;

    FeedbackAction(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        owner.client.openFeedback(this.owner.selectedName);
    }
}
