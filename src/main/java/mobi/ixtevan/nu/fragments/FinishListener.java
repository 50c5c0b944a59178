/*
 * Ignores the event and ends the fragment's hosting activity with result code 4778 and an empty
 * Intent.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class FinishListener implements EventListener {
    final ContactDownloadFragment outer;

    FinishListener(ContactDownloadFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onEvent(Event e) {
        Intent data = new Intent();
        // The result is set before finish so that it reaches the caller.
        this.outer.getBaseActivity().setResult(4778, data);
        this.outer.getBaseActivity().finish();
    }
}
