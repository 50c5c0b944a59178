/*
 * On any event of any type, calls clearListeners on its CalendarDownloadFragment directly on the
 * calling thread, without casting the event.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class FinishListener3 implements EventListener {

    final CalendarDownloadFragment owner;

    FinishListener3(CalendarDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event event) {
        owner.clearListeners();
    }
}
