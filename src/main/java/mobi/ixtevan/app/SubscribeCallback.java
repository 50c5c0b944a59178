package mobi.ixtevan.app;

import com.fendatra.util.http.ResponseCallback;

/**
 * Call this when the subscription call is done
 *
 */
class SubscribeCallback extends ResponseCallback {
    final SubscriptionsActivity activity;

    SubscribeCallback(SubscriptionsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        super.onResponse(result);

        // The profile refresh starts before finishing. hideLoading still runs after finish,
        // because finish only schedules the close.
        activity.showMessage("Thank you for subscribing!");
        // Force a refresh of the profile
        activity.accountManager.refreshProfile();
        // Close the screen
        activity.finish();
        // Hide the progress
        activity.hideLoading();
    }
}
