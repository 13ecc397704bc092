/*
 * Thread that waits five seconds, then notifies the owner's browser launcher that the delay has
 * elapsed.
 */
package app.ui;

class DelayedStartThread extends Thread {

    final BaseGameApplet owner;

    DelayedStartThread(BaseGameApplet owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void run() {
        try {
            sleep(5000L);
        }
        catch(Exception exception) { }
        owner.browserLauncher.onDelayElapsed();
    }
}
