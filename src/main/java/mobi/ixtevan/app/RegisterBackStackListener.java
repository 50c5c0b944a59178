/*
 * Watches the register activity's back stack. When the country picker is popped, it marks
 * countryPicked and copies the picker's selected code into registerFragment.
 */
package mobi.ixtevan.app;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

class RegisterBackStackListener implements OnBackStackChangedListener {

    final RegisterActivity activity;

    RegisterBackStackListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        // Example: opening the picker raises the count to 1, and nothing happens. Back then pops
        // it to 0, which applies the code. Counts of 2 or more also leave the form alone.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() != 1) {
            // Only a result of 0 applies the chosen country and blocks later default-country
            // updates.
            if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                activity.countryPicked = true;
                activity.registerFragment.setPhoneCode(activity.countryFragment.getSelectedCode());
            }
        }
    }

}
