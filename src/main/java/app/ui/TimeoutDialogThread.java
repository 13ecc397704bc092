/*
 * Runs as a separate thread, so the modal yes/no confirm dialog blocks only this thread. The
 * dialog shows the remaining seconds over the applet's frame. Yes resumes the game network; any
 * other result, including closing the dialog, declines the resume.
 */
package app.ui;

import com.metaforge.util.Messages;

import javax.swing.JOptionPane;

/**
 * Shows the remaining time and asks whether to resume the game.
 */
class TimeoutDialogThread extends Thread {
    final BaseGameApplet owner;
    final String remaining;

    TimeoutDialogThread(BaseGameApplet baseGameApplet, String str) {
        owner = baseGameApplet;
        remaining = str;
    }

    @Override
    public void run() {
        String message = Messages.get("TIMEREMAINING") + ": " + remaining + " " + Messages.get("SECONDS_ABBRV");
        String title = Messages.get("RESUME_GAME");
        int result = JOptionPane.showConfirmDialog(owner.getFrame(), message, title, JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION) {
            owner.getGameNetwork().resume();
        } else {
            owner.getGameNetwork().declineResume();
        }
    }
}
