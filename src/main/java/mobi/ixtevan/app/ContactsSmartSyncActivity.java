/*
 * Hosts the contact smart-sync screen with a single fragment that is created on first request and
 * reused. A back press saves the fragment's selection before leaving, and onDestroy removes its
 * listeners.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.SmartSyncFragment2;

public class ContactsSmartSyncActivity extends BaseFragmentActivity {
	@Override
	public void onCreateScreen(Bundle state) {		
		super.onCreateScreen(state);
		
		getCustomActionBar().addTab(new ContactsSmartSyncBackStackListener(this));
	}
	
	private SmartSyncFragment2 smartSyncFragment;
	
	@Override
	protected BaseFragment createFragment() {

		if(smartSyncFragment == null)
			smartSyncFragment = new SmartSyncFragment2(); 
		return smartSyncFragment;
	}
		
	@Override
	public void onBackPressed() {

		// Relies on createFragment having already set the field. The selection is saved before the
		// base class handles the back press.
		smartSyncFragment.saveSelection();		
		super.onBackPressed();		
	}
	
	@Override
	public void onDestroy() {
		
		if(smartSyncFragment != null)
			smartSyncFragment.removeListeners();
		super.onDestroy();
	}

}
