/*
 * Runs on the thread that StatusUpdateListener creates and starts the manager's upload only when
 * the event's sequence is 2; any other sequence does nothing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Message2;

class StatusUpdateTask implements Runnable {
    final StatusUpdateListener owner;
    private final Message2 event;

    StatusUpdateTask(StatusUpdateListener owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        switch (event.sequence) {
            case 2:
                this.owner.owner.syncManager.startUpload();
                break;
        }
    }
}
