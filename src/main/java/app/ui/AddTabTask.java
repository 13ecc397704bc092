/*
 * Runnable that adds the game panel as a tab titled with the builder's current text, then selects
 * that tab.
 */
package app.ui;

class AddTabTask implements Runnable {

        final StringBuilder text;

        final BaseGameApplet owner;

        AddTabTask(BaseGameApplet owner, StringBuilder s) {
            this.owner = owner;
            text = s;
        }

        @Override
		public void run() {
            // The title is read from the builder only when this runs, so edits made to it before
            // then still show up.
            owner.tabbedPane.addTab(text.toString(), owner.gamePanel);
            owner.tabbedPane.setSelectedComponent(owner.gamePanel);
        }
    }
