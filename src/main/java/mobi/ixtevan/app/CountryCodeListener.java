/*
 * On every event, copies the account manager's country code into RegisterActivity's register
 * fragment as the phone code, reading all three from the activity's fields at that moment. It runs
 * on whichever thread delivers the event; nothing is posted to the UI thread here.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class CountryCodeListener implements EventListener {

    final RegisterActivity activity;

    CountryCodeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Event event) {
        // Applies the default country only until the user has picked one, so a manual choice is
        // never overwritten.
        if (!activity.countryPicked)
            activity.registerFragment.setPhoneCode(activity.accountManager.countryCode);
    }
}
