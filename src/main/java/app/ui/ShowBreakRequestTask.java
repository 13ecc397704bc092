package app.ui;

class ShowBreakRequestTask implements Runnable {

        final String text;

        final int minutes;

        final BaseGameApplet owner;

        ShowBreakRequestTask(BaseGameApplet owner, String s, int minutes) {
            this.owner = owner;
            text = s;
            this.minutes = minutes;
        }

        @Override
		public void run() {
            // The dialog is configured before it is shown, so it never appears with the previous
            // text and minutes.
            owner.breakDialog.showBreakRequest(text, minutes);
            owner.breakDialog.setVisible(true);
            owner.breakDialog.requestFocus();
        }
    }
