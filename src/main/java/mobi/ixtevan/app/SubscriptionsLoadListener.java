package mobi.ixtevan.app;

import mobi.ixtevan.nu.adapter.PlansAdapter;
import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * A callback to call when the subscription plans are loaded
 */
class SubscriptionsLoadListener implements EventListener {
    final SubscriptionsActivity activity;
    
    SubscriptionsLoadListener(SubscriptionsActivity activity) {
        super();
        this.activity=activity;
    }
    
    /**
     * This touches views without posting to the UI thread, so the event must arrive there. Each
     * load replaces the adapter with one built from the current plans.
     */
    @Override
    public void onEvent(Event e) {
        // Stop progress bar
        activity.hideLoading();
        
        // Refresh the screen here
        activity.subscriptionAdapter = new PlansAdapter(activity.getApplicationContext(),
                activity.accountManager.plans, activity.accountManager.planDetails, activity.clickListener);
        activity.plansList.setAdapter(activity.subscriptionAdapter);
    }
}
