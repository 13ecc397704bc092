/*
 * Popup item, added for users at level 2 and up, that shows a Yes/No warning dialog over the list.
 * Only on Yes does it pass selectedName, read when the item fires, to client.tazePlayer.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class TazeAction implements ActionListener
{
    final PlayerList owner;

    TazeAction(PlayerList owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        int result = JOptionPane.showConfirmDialog(this.owner, 
                "Are you sure you want to taze " + this.owner.selectedName + "?",
                "Confirm Taze",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
        // Choosing No or closing the dialog sends nothing.
        if (result == JOptionPane.YES_OPTION)
        {
        owner.client.tazePlayer(this.owner.selectedName);
        }
    }
}
