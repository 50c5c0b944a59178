package mobi.ixtevan.app;

import mobi.ixtevan.nu.base.RequestCallback;

/**
 * Call this when the subscription call is done
 *
 */
class SubscribeCallback extends RequestCallback {
    final SubscriptionsActivity activity;

    SubscribeCallback(SubscriptionsActivity activity) {
        super(activity, false);
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        super.onResponse(result);

        // The profile refresh starts before finishing. hideLoading still runs after finish,
        // because finish only schedules the close.
        activity.showMessage("Thank you for subscribing!");
        // Force a refresh of the profile
        activity.accountManager.refreshSize();
        // Close the screen
        activity.finish();
        // Hide the progress
        activity.hideLoading();
    }
}
