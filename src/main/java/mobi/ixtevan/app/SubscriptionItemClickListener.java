package mobi.ixtevan.app;

import android.view.View;

import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model2.ContentStats;

/**
 * Listens to clicks on a subscriptions item
 */
class SubscriptionItemClickListener implements View.OnClickListener {
    final SubscriptionsActivity activity;
    
    SubscriptionItemClickListener(SubscriptionsActivity activity) {
        super();
        this.activity=activity;
    }
    
    /**
     * Each clicked view's tag must be an Integer index into accountManager.plans. Loading stays
     * shown until PurchaseVerifyCallback answers.
     */
    @Override
    public void onClick(View v) {
        
        // Show progress
        activity.showLoading();
        
        // Request a subscription to the selected plan
        ContentStats plan = (ContentStats) activity.accountManager.plans.get(((Integer)v.getTag()));
        CloudApi.newSubscribePlan(activity.context, plan.getCount())
                .setCallback(new PurchaseVerifyCallback(this)).execute();
    }
}
