/*
 * Hosts the contact download screen. It records the screen view and adds a tab to the custom
 * action bar. It supplies one download fragment and one conflict dialog fragment, each created on
 * first request and then reused. onDestroy tells the download fragment to drop its listeners
 * before the base class is destroyed.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.ContactDownloadFragment;
import mobi.ixtevan.nu.fragments.ConflictDialogFragment;
import mobi.ixtevan.nu.util.NavigationPaths;

public class ContactsDownloadActivity extends BaseFragmentActivity  {

	@Override
	public void onCreateScreen(Bundle state) {		
		super.onCreateScreen(state);
		Cloud3.sendScreen(context, NavigationPaths.CLOUD_VIEW_CONTACTS);
		getCustomActionBar().addTab(new ContactsDownloadBackStackListener(this));
	}

	private ContactDownloadFragment downloadFragment;

	/**
	 * Lazy creation means repeated calls return the same instance, which is the one onDestroy
	 * later unregisters.
	 */
	@Override
	protected BaseFragment createFragment() 
	{		
		if(downloadFragment == null)
			downloadFragment = new ContactDownloadFragment();		
		return downloadFragment;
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
		
		if(downloadFragment != null)
			downloadFragment.unregisterListeners();
			
		super.onDestroy();
	}
}
