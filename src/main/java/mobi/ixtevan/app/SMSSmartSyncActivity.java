/*
 * setUp adds an SMSSmartSyncBackStackListener to getEventSource(). The fragment from
 * createFragment is kept so that Back and onDestroy reach the same instance.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.SmsSmartSyncFragment;

/**
 * Which messages smart sync keeps backed up: hosts SmsSmartSyncFragment and saves its selection
 * when the user goes back.
 */
public class SMSSmartSyncActivity extends BaseFragmentActivity {

	private SmsSmartSyncFragment smartSyncFragment;

	@Override
	public void setUp(Bundle savedInstanceState) {
		super.setUp(savedInstanceState);
		getEventSource().addListener(new SMSSmartSyncBackStackListener(this));
	}

	@Override
	protected BaseFragment createFragment() {
		if (smartSyncFragment == null) {
			smartSyncFragment = new SmsSmartSyncFragment();
		}
		return smartSyncFragment;
	}

	@Override
	public void onBackPressed() {
		// The selection is saved before super.onBackPressed can leave the screen.
		// smartSyncFragment must already exist, or this line throws NullPointerException.
		smartSyncFragment.saveSelection();
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		if (smartSyncFragment != null) {
			// Only the fragment's device fetch listener is released here.
			smartSyncFragment.unregisterDeviceFetchListener();
		}
		super.onDestroy();
	}
}
