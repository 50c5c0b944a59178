/*
 * Acts on a status update message: only sequence 5 makes the manager start an upload, and any
 * other sequence value does nothing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Message2;

class SyncStateTask implements Runnable {

    final VideoSyncStatusUpdateListener listener;
    private final Message2 event;

    SyncStateTask(VideoSyncStatusUpdateListener listener, Message2 m) {
        this.listener = listener;
        event = m;

    }

    @Override
    public void run() {
        switch (event.sequence) {
            case 5:
                listener.fragment.syncManager.startUpload();
        }
    }
}
