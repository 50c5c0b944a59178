/*
 * Server callback for deleting cloud content. On success it clears the manager's pending
 * downloads, hands the returned subscription to AccountManager as the new size, and then recounts
 * the downloads.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.SubscriptionResponse;

class DeleteCloudContentCallback extends RequestCallback {
    final SyncTaskManager manager;
    DeleteCloudContentCallback(SyncTaskManager sTaskManager, boolean isList){
        super(isList);
        manager = sTaskManager;
    }

    @Override
    public void onSuccess(Object response) {
        manager.removePendingDownloads();
        manager.logMessage("contacts request done");
        // The response is cast to SubscriptionResponse; any other type throws ClassCastException.
        SubscriptionResponse subscription = (SubscriptionResponse) response;
        AccountManager.getInstance(manager.context).onSizeChanged(subscription);
        manager.pendingDownloadIds.clear();
        manager.computeDownloadCounts();
    }
}
