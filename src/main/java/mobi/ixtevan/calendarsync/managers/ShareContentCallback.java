/*
 * Ends a share request. On success the changed ids are removed from the manager's selection, and
 * both success and error dispatch the end-of-share event.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.base.RequestCallback;

class ShareContentCallback extends RequestCallback {

    final SyncTaskManager manager;

    ShareContentCallback(SyncTaskManager sTmanager, boolean isList) {
        super(isList);
        manager = sTmanager;
    }

    @Override
    public void onError(int code) {
        super.onError(code);
        manager.dispatchEndShare();
    }

    @Override
    public void onItem(Object item) {
        super.onItem(item);
    }

    @Override
    public void onSuccess(Object response) {

        super.onSuccess(response);
        for (int i : manager.changedIds) {
            manager.selectedIds.remove(i);
        }
        manager.dispatchEndShare();
    }
}
