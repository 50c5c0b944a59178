/*
 * Runs on the UI thread and acts on a status message's startTime. Value 0 closes the connection,
 * sending "end" first, then shows the result alert, whose button goes to DoneClickListener. Value
 * 2 hands the message to ResultRunnable2 on a new thread, and value 3 picks a dialog by sequence;
 * any other value does nothing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

class StatusRunnable implements Runnable {

    final StatusListener outer;
    private final Message2 message;

    StatusRunnable(StatusListener listener, Message2 message) {
        outer = listener;
        this.message = message;
    }

    public void run() {
        switch ((int) message.startTime) {
            case 0:
                outer.outer.closeConnection();
                // Reads sentCount (the items received) from selectedManager, which b set from the
                // transfer type, and uses it to fill d2d_client_result.
                outer.outer.showAlert(outer.outer.getString(R.string.d2d_client_result, new Object[]{Integer.valueOf(outer.outer.selectedManager.sentCount)}), outer.outer.getString(R.string.done_button_label), new DoneClickListener(this), false);
                break;
            case 2:
                new Thread(new ResultRunnable2(this, message)).start();
                break;
            case 3:
                // Sequence 1 shows the images conflict fragment, 2 the conflict dialog, 4 the
                // contacts conflict fragment and 5 the conflicts dialog; 3 and any other value
                // show nothing.
                switch (message.sequence) {
                    case 1:
                        outer.outer.showDoneDialog();
                        break;
                    case 2:
                        outer.outer.showContactsConflictDialog();
                        break;
                    case 4:
                        outer.outer.showSecondDialog();
                        break;
                    case 5:
                        outer.outer.showThirdDialog();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
