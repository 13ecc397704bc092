/*
 * Runnable that fills the draw dialog with the proposer's name, then shows and focuses it.
 */
package app.ui;

class ShowDrawProposalTask implements Runnable {

        final String name;

        final BaseGameApplet owner;

        ShowDrawProposalTask(BaseGameApplet owner, String name) {
            this.owner = owner;
            this.name = name;
        }

        @Override
		public void run() {
            // The dialog is filled in before it is made visible, so it never shows the previous
            // name.
            owner.drawDialog.showDrawProposal(name);
            owner.drawDialog.setVisible(true);
            owner.drawDialog.requestFocus();
        }
    }
