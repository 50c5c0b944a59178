/*
 * Holds a SyncStatusListener and a Message so that, when run, it can start the calendar download
 * through the listener's owner. The sequence is read at run time, not when the object is built.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Message;

/**
 * Resumes the calendar download only for message sequence 3 and ignores any other sequence.
 */
class CalendarDownloadStartRunnable implements Runnable {
            final SyncStatusListener listener;
            private final Message message;
            CalendarDownloadStartRunnable(SyncStatusListener listener, Message message) {
                this.listener = listener;
                this.message = message;
            }

            public void run() {
                switch(message.sequence) {
                    case 3:
                        // Reaches the calendar manager through listener.owner, so both must be set
                        // by the time run is called; the constructor stores them without checks.
                        listener.owner.calendarManager.startDownload();
                        break;
                }
            }
        }
