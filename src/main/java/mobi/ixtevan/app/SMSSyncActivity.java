/*
 * setUp reports the phone SMS screen to Cloud3 and adds an SMSSyncBackStackListener to
 * getEventSource(). The sync and conflict fragments are each built on first request and then
 * reused. onDestroy unregisters the sync fragment's listeners if it was created, before the base
 * teardown.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.ContactsConflictFragment2;
import mobi.ixtevan.nu.fragments.SmsSyncFragment;
import mobi.ixtevan.nu.util.NavigationPaths;

/**
 * The messages on the phone: hosts SmsSyncFragment and the SMS conflict dialog.
 */
public class SMSSyncActivity extends BaseFragmentActivity {

	private SmsSyncFragment syncFragment;
	private ContactsConflictFragment2 conflictFragment;

	@Override
	public void setUp(Bundle savedInstanceState) {
		super.setUp(savedInstanceState);
		Cloud3.sendScreen(context, NavigationPaths.DEVICE_VIEW_SMS);
		getEventSource().addListener(new SMSSyncBackStackListener(this));
	}

	@Override
	protected BaseFragment createFragment() {
		if (syncFragment == null) {
			syncFragment = new SmsSyncFragment();
		}
		return syncFragment;
	}

	public ContactsConflictFragment2 getConflictFragment() {
		if (conflictFragment == null) {
			conflictFragment = new ContactsConflictFragment2();
		}
		return conflictFragment;
	}

	@Override
	public void onDestroy() {
		if (syncFragment != null) {
			syncFragment.unregisterListeners();
		}
		super.onDestroy();
	}
}
