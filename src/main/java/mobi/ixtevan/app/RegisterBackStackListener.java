package mobi.ixtevan.app;

import android.support.v4.app.p;

class RegisterBackStackListener implements p {

    final RegisterActivity activity;

    RegisterBackStackListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        if (activity.e().d() != 1) {
            // Only a result of 0 applies the chosen country and blocks later default-country
            // updates.
            if (activity.e().d() == 0) {
                activity.countryPicked = true;
                activity.registerFragment.setPhoneCode(activity.countryFragment.getSelectedCode());
            }
        }
    }

}
