/*
 * Window listener that hides the game info frame when the user closes it, so the same frame can be
 * reused.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GameInfoCloseListener extends WindowAdapter
{
    final GameInfoFrame frame;
    
    GameInfoCloseListener(GameInfoFrame gameInfoFrame)
    {
        frame = gameInfoFrame;
    }
    
    public void windowClosing(WindowEvent event)
    {
        frame.setVisible(false);
    }

}
