/*
 * Task for the device-end-sync listener: it gives the grid adapter the manager's own selectedIds
 * object, shared rather than copied, then invalidates the grid so it redraws.
 */
package mobi.ixtevan.nu.fragments;

class DeviceEndSyncTask implements Runnable {
    final VideoSyncDeviceEndSyncListener listener;

    DeviceEndSyncTask(VideoSyncDeviceEndSyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.adapter.selectedIds = listener.fragment.syncManager.selectedIds;
        listener.fragment.adapter.notifyDataSetInvalidated();
    }
}
