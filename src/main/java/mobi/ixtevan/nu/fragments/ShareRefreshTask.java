/*
 * Invalidates ContactSyncFragment's adapter so every contact row redraws after a share.
 */
package mobi.ixtevan.nu.fragments;

class ShareRefreshTask implements Runnable {
    final ShareEndListener owner;

    ShareRefreshTask(ShareEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.contactAdapter.notifyDataSetInvalidated();
    }
}
