/*
 * Handles a status update by starting the image upload when the message's sequence is 1.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Message;

class StartUploadRunnable implements Runnable {
            final ImageSyncStatusUpdateListener listener;
            private final Message message;
            StartUploadRunnable(ImageSyncStatusUpdateListener listener, Message message) {
                this.listener = listener;
                this.message = message;
            }

            public void run() {
                // Any sequence other than 1 does nothing.
                switch(message.sequence) {
                    case 1:
                        listener.outer.syncManager.startUpload();
                        break;
                    default:
                        break;
                }
            }
        }
