package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.CalendarSyncFragment;

public class CalendarSmartSyncActivity extends BaseFragmentActivity {

	private CalendarSyncFragment smartSyncFragment;

	@Override
	public void setUp(Bundle savedInstanceState) {
		super.setUp(savedInstanceState);
		getEventSource().addListener(new CalendarSmartSyncBackStackListener(this));
	}

	@Override
	protected BaseFragment createFragment() {

		if (smartSyncFragment == null) {
			smartSyncFragment = new CalendarSyncFragment();
		}
		return smartSyncFragment;
	}

	@Override
	public void onBackPressed() {
		// The selection is saved before the base back handling leaves the screen.
		smartSyncFragment.saveSelection();
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// Null when the activity is destroyed before createFragment ran. The fragment's
		// unregisterListeners removes its endDeviceFetch listener.
		if (smartSyncFragment != null) {
			smartSyncFragment.unregisterListeners();
		}
		super.onDestroy();
	}

}
