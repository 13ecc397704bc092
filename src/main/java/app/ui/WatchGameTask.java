/*
 * Runnable posted to the event thread by ServerMessageHandler that asks the handler's client to
 * watch the given game.
 */
package app.ui;

class WatchGameTask implements Runnable {

    final String text;

    final ServerMessageHandler owner;

    WatchGameTask(ServerMessageHandler owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.client.watchGame(text, false);
    }
}
