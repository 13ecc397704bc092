/*
 * Runnable that takes the game panel out of the tabbed pane.
 */
package app.ui;

class RemoveTabTask implements Runnable {
        final BaseGameApplet owner;

        RemoveTabTask(BaseGameApplet owner) {
            this.owner = owner;
        }

        @Override
		public void run() {
            // The main panel is selected before the game panel is removed, so the selection lands
            // on the main panel.
            owner.tabbedPane.setSelectedComponent(owner.mainPanel);
            owner.tabbedPane.remove(owner.gamePanel);
        }
    }
