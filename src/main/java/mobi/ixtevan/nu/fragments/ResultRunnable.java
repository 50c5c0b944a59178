/*
 * Acts on a Message2 passed in with a DownloadStatusListener: sequence 2 starts the download on
 * the contactManager reached through the listener's outer field, and any other sequence does
 * nothing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Message2;

class ResultRunnable implements Runnable {
    final DownloadStatusListener outer;
    private final Message2 event;

    ResultRunnable(DownloadStatusListener outer, Message2 event) {
        this.outer = outer;
        this.event = event;
    }

    @Override
    public void run() {

        switch (this.event.sequence) {
        case 2:
            this.outer.outer.contactManager.startDownload();
            break;
        default:
            break;
        }
    }
}
