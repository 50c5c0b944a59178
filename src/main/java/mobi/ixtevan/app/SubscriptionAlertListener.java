/*
 * Button handler for the subscription alert. Any button opens SubscriptionsActivity and finishes
 * the alert activity, so the alert does not stay on the back stack.
 */
package mobi.ixtevan.app;

import android.content.DialogInterface;
import android.content.Intent;

class SubscriptionAlertListener implements DialogInterface.OnClickListener {

    final SubscriptionAlertActivity activity;

    SubscriptionAlertListener(SubscriptionAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent myIntent = new Intent(activity, SubscriptionsActivity.class);
        activity.startActivity(myIntent);
        activity.finish();
    }
}
