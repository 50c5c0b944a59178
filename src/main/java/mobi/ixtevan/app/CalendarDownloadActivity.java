/*
 * Hosts the cloud events download screen. createFragment hands the base class one
 * CalendarDownloadFragment, created on the first call and reused afterwards. getConflictFragment
 * likewise creates a ContactsConflictFragment once on demand. setUp reports the screen to
 * analytics and attaches a back-stack listener that receives this activity.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.CalendarDownloadFragment;
import mobi.ixtevan.nu.fragments.ContactsConflictFragment;
import mobi.ixtevan.nu.util.NavigationPaths;

public class CalendarDownloadActivity extends BaseFragmentActivity {

	private CalendarDownloadFragment downloadFragment;
	private ContactsConflictFragment conflictFragment;

	@Override
	public void setUp(Bundle savedInstanceState) {
		super.setUp(savedInstanceState);
		// Sends nothing while Cloud3 has no tracker.
		Cloud3.sendScreen(context, NavigationPaths.CLOUD_VIEW_EVENTS);
		getEventSource().addListener(new CalendarDownloadBackStackListener(this));
	}

	@Override
	protected BaseFragment createFragment() {
		// Later calls return the same instance, so onDestroy unregisters the fragment that was
		// actually shown.
		if (downloadFragment == null) {
			downloadFragment = new CalendarDownloadFragment();
		}
		return downloadFragment;
	}

	public ContactsConflictFragment getConflictFragment() {

		if (conflictFragment == null) {
			conflictFragment = new ContactsConflictFragment();
		}

		return conflictFragment;
	}

	@Override
	public void onDestroy() {
		// Null when the activity is destroyed before createFragment ran. The fragment call comes
		// before the base teardown; the fragment's unregisterListeners unsubscribes its listeners.
		if (downloadFragment != null) {
			downloadFragment.unregisterListeners();
		}
		super.onDestroy();
	}

}
