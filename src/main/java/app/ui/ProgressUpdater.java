/*
 * Adds a set increment to the owning loader's progress bar and repaints the dialog; stepProgress
 * builds one per step and runs it on the event thread.
 */
package app.ui;

import javax.swing.JProgressBar;

class ProgressUpdater implements Runnable {
    ProgressUpdater(final MediaLoader mediaLoader) {
        owner = mediaLoader;
    }

    /**
     * An increment never set stays 0, so run then adds nothing.
     */
    void setIncrement(final int i) {
        increment = i;
    }

    @Override
    public void run() {
        JProgressBar bar = owner.progressDialog.getProgressBar();
        // Adds this step's increment to the current value.
        bar.setValue(bar.getValue() + increment);
        owner.progressDialog.repaint();
    }

    int increment;
    final MediaLoader owner;
}
