package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Message2;

class SyncEventRunnable implements Runnable {

    final ImageDownloadStatusUpdateListener owner;
    private final Message2 event;

    SyncEventRunnable(ImageDownloadStatusUpdateListener owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // Runs on its own thread. Only sequence 1 calls startDownload; any other sequence does
        // nothing.
        switch (event.sequence) {
            case 1: {
                owner.owner.syncManager.startDownload();
                break;
            }
            default: {
                break;
            }
        }
    }
}
