package mobi.ixtevan.app;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

class RegisterSubmitListener implements OnBackStackChangedListener {

    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() != 1) {
            // Only a result of 0 applies the chosen country and blocks later default-country
            // updates.
            if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                activity.countryUpdated = true;
                activity.registerFragment.setPhoneCode(activity.countryFragment.getSelectedCode());
            }
        }
    }

}
