/*
 * Handles a start-download event by showing the activity's result view with the Message's endTime
 * cast to int.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message;

class ShareCountListener implements EventListener {
        final ContactInboxFragment outer;
        ShareCountListener(ContactInboxFragment outer) {
            this.outer = outer;
        }
        @Override
        public void onEvent(Event event) {
            outer.getBaseActivity().showResult((int) ((Message) event).endTime);
        }
    }
