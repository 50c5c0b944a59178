/*
 * init shows a dialog that setCancelable(false) keeps open against Back and taps outside it. Only
 * the plans button, handled by SubscriptionAlertListener, or the later button, handled by
 * DismissAlertListener, closes it.
 */
package mobi.ixtevan.app;

import android.app.AlertDialog;
import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseActivity;

/**
 * Tells the user the plan has run out, with a way to the plans.
 */
public class SubscriptionAlertActivity extends BaseActivity {

	@Override
	public void init(Bundle savedInstanceState) {
		new AlertDialog.Builder(this).setTitle(R.string.not_subscribed_title)
				.setMessage(R.string.not_subscribed_text)
				.setPositiveButton(R.string.not_subscribed_plans, new SubscriptionAlertListener(this))
				.setNegativeButton(R.string.not_subscribed_later, new DismissAlertListener(this))
				.setCancelable(false).show();
	}
}
