/*
 * Hides and then disposes the owning loader's progress dialog; run queues it on the Swing event
 * thread once loading ends.
 */
package app.ui;

class ProgressDialogCloser implements Runnable {
    ProgressDialogCloser(final MediaLoader mediaLoader) {
        owner = mediaLoader;
    }

    /**
     * Closes the progress dialog.
     */
    @Override
    public void run() {
        owner.progressDialog.setVisible(false);
        owner.progressDialog.dispose();
    }

    final MediaLoader owner;
}
