/*
 * Points ContactSyncFragment's adapter at the manager's current selectedIds and invalidates it, so
 * rows redraw with the selection left after a device sync.
 */
package mobi.ixtevan.nu.fragments;

class DeviceEndSyncRefreshTask implements Runnable {
    final DeviceEndSyncListener owner;

    DeviceEndSyncRefreshTask(DeviceEndSyncListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.contactAdapter.selectedIds = owner.owner.syncManager.selectedIds;
        owner.owner.contactAdapter.notifyDataSetInvalidated();
    }
}
