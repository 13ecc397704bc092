/*
 * Runnable that GameList.showInfo runs on the Swing event thread to fill and show the info frame.
 */
package app.ui;

import com.metaforge.olg.GameInfo;

import java.awt.Image;

class InfoTask implements Runnable
{
    final GameInfo info;
    final String title;
    final Image image;
    final GameList owner;

    InfoTask(GameList owner, GameInfo info, String title, Image image)
    {
        this.owner = owner;
        this.info = info;
        this.title = title;
        this.image = image;
    }

    public void run()
    {
        // populate packs the frame first, so showInfo can centre it using its packed size.
        owner.infoFrame.populate(info);
        owner.infoFrame.showInfo(title, image);
    }
}
