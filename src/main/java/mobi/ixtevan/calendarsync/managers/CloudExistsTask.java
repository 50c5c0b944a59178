package mobi.ixtevan.calendarsync.managers;

import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model3.SyncItem;

class CloudExistsTask implements Runnable {

    final SyncTaskManager manager;

    CloudExistsTask(SyncTaskManager sTmanager) {
        super();
        manager = sTmanager;
    }

    @Override
    public void run() {
        manager.dispatchLoader("showLoader");
        HashSet cloudIds = new HashSet();
        for (int i : manager.selectedIds) {
            if (0 == manager.itemsByLocalId.get(i).getSynced()) {
                manager.uploadItem(i);
                SyncItem fileItem = manager.itemsByLocalId.get(i);
                manager.selectedSize = manager.selectedSize + fileItem.getSize();
                manager.selectedCount++;
            } else {
                cloudIds.add(i);
            }
        }
        manager.selectedIds.removeAll(cloudIds);
        manager.dispatchLoader("hideLoader");
        // If nothing remains to upload, the cloud_exists message is shown and no sync is started.
        // If some of the selection is already in the cloud, the screen lists those, and its OK
        // uploads the rest.
        if (cloudIds.size() > 0 && manager.selectedIds.size() > 0) {
            manager.dispatchOpenConflicts(cloudIds, manager.itemsByLocalId);
        } else if (manager.selectedIds.size() > 0) {
            manager.logMessage("Total content: " + manager.selectedCount + " | Total size: " + manager.selectedSize);
            manager.dispatchStartSync(manager.selectedSize);
            manager.bindUploadService();
        } else {
            manager.showToast(R.string.cloud_exists);
        }
    }
}
