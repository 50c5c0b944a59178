/*
 * Shows or hides the cloud page's inbox indicator from the account manager's hasInbox flag, which
 * is read when the runnable runs.
 */
package mobi.ixtevan.app;

import android.view.View;

/**
 * Updates the status of the unread inbox indicator
 */
class CloudInboxUpdateRunnable implements Runnable {
    final CloudPageEventListener listener;
    
    CloudInboxUpdateRunnable(CloudPageEventListener listener) {
        super();
        this.listener=listener;
    }
    
    @Override
    public void run() {
        // The hidden state is GONE, so the indicator takes no layout space.
        if (this.listener.activity.accountManager.hasInbox) {
            this.listener.activity.findViewById(R.id.inboxindicator).setVisibility(View.VISIBLE);
        } else {
            this.listener.activity.findViewById(R.id.inboxindicator).setVisibility(View.GONE);
        }
    }
}
