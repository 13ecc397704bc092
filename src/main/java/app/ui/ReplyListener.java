/*
 * On Reply, reads the sender name from column 0 of the selected row and asks the panel's ServerApi
 * for a reply URL built with the owner's name and id. It then opens that URL through the
 * BrowserLauncher. Without a ServerApi, the Reply button is disabled instead.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;

class ReplyListener implements ActionListener 
{
	final OfflineMessagePanel panel;

	ReplyListener(OfflineMessagePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) 
	{
		int idx = panel.messageTable.getSelectedRow();
		if( idx >= 0 ) {
			String playerName = (String)panel.tableModel.getValueAt(idx,0);
			if( null != panel.replyHandler ) {
				String url = panel.replyHandler.buildReplyUrl(panel.ownerName, panel.ownerId, playerName);
				if( null != panel.messenger ) {
					try
					{
						panel.messenger.openUrl(url,false);
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					}
				}
			} else {
				panel.replyButton.setEnabled(false);
			}
		}
	}
}
