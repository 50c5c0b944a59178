/*
 * Hosts the device contacts screen. It records the screen view and adds a tab to the custom action
 * bar. It supplies one sync fragment and one conflict dialog fragment, each created on first
 * request and then reused. onDestroy tells the sync fragment to drop its listeners before the base
 * class is destroyed.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.ContactSyncFragment;
import mobi.ixtevan.nu.fragments.ConflictDialogFragment;
import mobi.ixtevan.nu.util.NavigationPaths;

public class ContactsSyncActivity extends BaseFragmentActivity  {

	@Override
	public void onCreateScreen(Bundle state) {		
		super.onCreateScreen(state);
		Cloud3.sendScreen(context, NavigationPaths.DEVICE_VIEW_CONTACTS);
		getCustomActionBar().addTab(new ContactsSyncBackStackListener(this));
	}

	private ContactSyncFragment contactSyncFragment;

	/**
	 * Lazy creation means repeated calls return the same instance, which is the one onDestroy
	 * later unregisters.
	 */
	@Override
	protected BaseFragment createFragment() 
	{		
		if(contactSyncFragment == null)
			contactSyncFragment = new ContactSyncFragment();		
		return contactSyncFragment;
	}
	
	private ConflictDialogFragment conflictDialogFragment;

	/**
	 * Gives callers one shared dialog fragment per activity, created on the first call.
	 */
	public ConflictDialogFragment getConflictDialogFragment() {		
		if(conflictDialogFragment==null)
			conflictDialogFragment = new ConflictDialogFragment();
		return conflictDialogFragment;
	}
	
	@Override
	public void onDestroy() {
		if(contactSyncFragment != null)
			contactSyncFragment.unregisterListeners();
			
		super.onDestroy();
	}
}
