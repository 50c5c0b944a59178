/*
 * Handles the cloud listing result requested by ServerFetchTask. The owner's server item map and
 * stored cloud timestamp are replaced only when the response says so; otherwise the previous map
 * is kept. Reconciliation then runs against whichever map is current.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.util.CloudPrefs;

class ServerFetchCallback extends RequestCallback {
    final ServerFetchTask task;
    ServerFetchCallback(ServerFetchTask task, boolean isImportant) {
        super(isImportant);
        this.task = task;
    }

    @Override
    public void onResult(Object object) {
        super.onResult(object);
        MediaListResponse response = (MediaListResponse) object;
        if (response.shouldUpdate) {
            task.owner.itemsByServerId = response.items;
            CloudPrefs.setCloudTimestamp(task.owner.context, task.owner.taskManagerType, response.lastUpdate);
        }
        task.owner.logMessage("server contacts size is: "+task.owner.itemsByServerId.size());
        // as the device scan's end, under the manager's lock, so only one of them reconciles
        synchronized (task.owner) {
            task.owner.dispatchEndCloudFetch(2);
            task.owner.reconcileCloudItems();
        }
    }

}
