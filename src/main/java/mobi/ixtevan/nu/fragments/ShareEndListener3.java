/*
 * Handles an end-download event by posting ShareEndRunnable2 with runOnUiThread, so the loader is
 * hidden on the UI thread whatever thread delivers the event.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class ShareEndListener3 implements EventListener{
        final ContactInboxFragment outer;
        ShareEndListener3(ContactInboxFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onEvent(Event event) {
            outer.getBaseActivity().runOnUiThread(new ShareEndRunnable2(this));
        }
    }
