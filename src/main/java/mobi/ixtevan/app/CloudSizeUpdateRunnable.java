/*
 * Rewrites the free-space label on the cloud page from the account manager's totals.
 */
package mobi.ixtevan.app;

/**
 * Updates the free size label on the UI thread
 */
class CloudSizeUpdateRunnable implements Runnable {
    final CloudPageEventListener listener;
    
    CloudSizeUpdateRunnable(CloudPageEventListener listener) {
        super();
        this.listener=listener;
    }
    
    @Override
    public void run() {
        // Free space is totalSize minus usedSize, formatted by the activity and placed in
        // free_label; for example, a total of 100 with 40 used gives formatSize(60).
        this.listener.activity.sizeRemainingText.setText(this.listener.activity.getResources()
                .getString(
                        R.string.free_label,
                        this.listener.activity.formatSize(this.listener.activity.accountManager.totalSize - this.listener.activity.accountManager.usedSize)));
    }
}
