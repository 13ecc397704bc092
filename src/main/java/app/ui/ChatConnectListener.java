package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Menu action that switches the game into chat-room mode and tries to connect to the default host
 * and port.
 */
class ChatConnectListener implements ActionListener
{
    final MainMenuBar owner;

    ChatConnectListener(MainMenuBar menuBar)
    {
        owner = menuBar;
    }

    public void actionPerformed(ActionEvent e)
	{
		owner.game.setMode(ClientState.IN_CHATROOM);
		owner.game.getChatRoom().setAutoRefresh(false);
		owner.game.getChatRoom().setDebug(true);
		owner.game.repaint();
		boolean showChat = false;
		
		try
		{
			// On an IOException the error dialog is shown; showChat stays false and the chat room
			// is hidden.
			showChat = owner.game.connect(BaseGameApplet.defaultPort, BaseGameApplet.serverHost);
		}
		catch (IOException io)
		{
			new ErrorDialog(BaseGameApplet.appletMode);
		}
		
		owner.game.setChatRoomVisible(showChat);
		
		if (showChat)
		{
			// The login is brought forward only after a successful connect.
			owner.game.bringLoginToFront();
		}
	}
}
