/*
 * Runnable queued by MessageHandler.dispatch for the '^' command. It applies a decoded game state
 * through the handler's owning applet.
 */
package app.ui;

import com.metaforge.olg.GameState;

class StateUpdateTask implements Runnable {

        final GameState state;

        final MessageHandler owner;

        StateUpdateTask(MessageHandler owner, GameState state) {
            this.owner = owner;
            this.state = state;
        }

        @Override
		public void run() {
            // The state is applied on the thread that runs this task, which dispatch arranges to
            // be the Swing event thread via invokeLater.
            owner.owner.setupGame(state, true);
        }
    }
