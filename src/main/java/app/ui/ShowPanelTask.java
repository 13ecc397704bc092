package app.ui;

class ShowPanelTask implements Runnable {

        final String text;

        final int index;

        final BaseGameApplet owner;

        ShowPanelTask(BaseGameApplet owner, String s, int index) {
            this.owner = owner;
            text = s;
            this.index = index;
        }

        @Override
		public void run() {
            // The dialog is configured before it is shown, so it never appears with the previous
            // text and index.
            owner.breakDialog.showBreakRequest(text, index);
            owner.breakDialog.setVisible(true);
            owner.breakDialog.requestFocus();
        }
    }
