/*
 * Handles a progress event by passing the Message's startTime field, cast to int, to the
 * activity's updateProgress as the progress value.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message;

class ShareProgressListener implements EventListener {
        final ContactInboxFragment outer;
        ShareProgressListener(ContactInboxFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onEvent(Event event) {
            outer.getBaseActivity().updateProgress((int) ((Message) event).startTime);
        }
    }
