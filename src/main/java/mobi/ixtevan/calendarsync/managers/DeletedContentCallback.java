/*
 * Handles the server's list of ids deleted in the cloud for this manager's type. Each matching
 * item is marked unsynced in both the server-id map and the local-id map, and is then dropped from
 * the server-id map. After that the manager refreshes its state and dispatches the end of both
 * fetches.
 */
package mobi.ixtevan.calendarsync.managers;

import android.util.SparseArray;

import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.MediaIdsResponse;
import mobi.ixtevan.nu.model3.SyncItem;

class DeletedContentCallback extends RequestCallback {

    final SyncTaskManager manager;

    DeletedContentCallback(SyncTaskManager sTaskManager, boolean isList) {
        super(isList);
        manager = sTaskManager;
    }

    @Override
    public void onSuccess(Object response) {
        MediaIdsResponse versionResp = (MediaIdsResponse) response;
        int[] cloudIds = versionResp.getIds(manager.taskManagerType);
        // itemsToUpdate is replaced with a new empty array on every answer.
        manager.itemsToUpdate = new SparseArray();
        for (int id : cloudIds) {
            if (null != manager.itemsByServerId) {
                SyncItem tmpItem = manager.itemsByServerId.get(id);
                if (null != tmpItem) {
                    tmpItem.setSynced(0);
                    // A local id of -1 is skipped; only other local ids are looked up in
                    // itemsByLocalId.
                    if (-1 != tmpItem.getLocalId()) {
                        manager.itemsByLocalId.get(tmpItem.getLocalId()).setSynced(0);
                    }
                }
                // The remove runs even when no item was found, and removing a missing key from a
                // SparseArray does nothing.
                manager.itemsByServerId.remove(id);
            }
        }
        // State is refreshed before the device and cloud fetch end events are dispatched.
        manager.refreshState();
        manager.dispatchEndDeviceFetch(1);
        manager.dispatchEndCloudFetch(2);
    }
}
