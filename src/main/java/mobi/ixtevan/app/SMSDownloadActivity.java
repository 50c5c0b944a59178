/*
 * The base class shows the fragment from createFragment. setUp adds an
 * SMSDownloadBackStackListener to the listeners of getEventSource(). getConflictFragment builds
 * its ContactsConflictFragment2 on the first call and returns the same one after that. onDestroy
 * unregisters the download fragment's listeners if that fragment was created.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.ContactsConflictFragment2;
import mobi.ixtevan.nu.fragments.SmsDownloadFragment;

/**
 * The messages in the cloud: hosts SmsDownloadFragment and the SMS conflict dialog.
 */
public class SMSDownloadActivity extends BaseFragmentActivity {

	private SmsDownloadFragment downloadFragment;
	private ContactsConflictFragment2 conflictFragment;

	@Override
	public void setUp(Bundle savedInstanceState) {
		super.setUp(savedInstanceState);
		getEventSource().addListener(new SMSDownloadBackStackListener(this));
	}

	@Override
	protected BaseFragment createFragment() {
		if (downloadFragment == null) {
			downloadFragment = new SmsDownloadFragment();
		}
		return downloadFragment;
	}

	public ContactsConflictFragment2 getConflictFragment() {
		if (conflictFragment == null) {
			conflictFragment = new ContactsConflictFragment2();
		}
		return conflictFragment;
	}

	@Override
	public void onDestroy() {
		if (downloadFragment != null) {
			downloadFragment.unregisterListeners();
		}
		super.onDestroy();
	}
}
