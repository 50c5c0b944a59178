/*
 * Hosts client-side sync with a ClientSyncFragment as the main fragment. It also holds four
 * conflict fragments: contacts, images, a single-conflict dialog and a multi-conflict dialog. Each
 * one is created on the first call to its getter and then reused for the life of the activity.
 * setUp attaches a back-stack listener that receives this activity.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.ClientSyncFragment;
import mobi.ixtevan.nu.fragments.ConflictDialogFragment;
import mobi.ixtevan.nu.fragments.ConflictsDialogFragment;
import mobi.ixtevan.nu.fragments.ContactsConflictFragment2;
import mobi.ixtevan.nu.fragments.ImagesConflictFragment;

public class ClientSideActivity extends BaseFragmentActivity {

	private ClientSyncFragment mainFragment;
	private ContactsConflictFragment2 contactsConflictFragment;
	private ConflictDialogFragment conflictDialogFragment;
	private ImagesConflictFragment imagesConflictFragment;
	private ConflictsDialogFragment conflictsDialogFragment;

	@Override
	public void setUp(Bundle savedInstanceState) {
		super.setUp(savedInstanceState);
		getEventSource().addListener(new ClientSideBackStackListener(this));
	}

	@Override
	protected BaseFragment createFragment() {
		// Goes through getMainFragment, so the base class and other callers share one instance.
		return getMainFragment();
	}

	protected ClientSyncFragment getMainFragment() {

		if (mainFragment == null) {
			mainFragment = new ClientSyncFragment();
		}

		return mainFragment;
	}

	/**
	 * Each getter returns the same instance on every call, keeping a shown fragment and later
	 * lookups in step.
	 */
	public ConflictDialogFragment getConflictDialogFragment() {

		if (conflictDialogFragment == null) {
			conflictDialogFragment = new ConflictDialogFragment();
		}

		return conflictDialogFragment;
	}

	public ImagesConflictFragment getImagesConflictFragment() {

		if (imagesConflictFragment == null) {
			imagesConflictFragment = new ImagesConflictFragment();
		}

		return imagesConflictFragment;
	}

	public ContactsConflictFragment2 getContactsConflictFragment() {

		if (contactsConflictFragment == null) {
			contactsConflictFragment = new ContactsConflictFragment2();
		}

		return contactsConflictFragment;
	}

	public ConflictsDialogFragment getConflictsDialogFragment() {

		if (conflictsDialogFragment == null) {
			conflictsDialogFragment = new ConflictsDialogFragment();
		}

		return conflictsDialogFragment;
	}

	@Override
	public void onDestroy() {
		// Only the main fragment has listeners removed. The check skips an activity destroyed
		// before createFragment ran.
		if (mainFragment != null) {
			mainFragment.unregisterListeners();
		}
		super.onDestroy();

	}

}
