/*
 * onCreateScreen registers a ShareBackStackListener after the base setup. createFragment builds
 * the share fragment once and then reuses it, and onDestroy unregisters its listeners if it was
 * created.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.ContactShareFragment;

/**
 * Hosts a ContactShareFragment, the pick list of people to share the chosen items with. Started
 * with "typeofsync" (the items' type) and "oncloud".
 */
public class ShareActivity extends BaseFragmentActivity {

	private ContactShareFragment shareFragment;

	@Override
	public void onCreateScreen(Bundle state) {
		super.onCreateScreen(state);
		getSupportFragmentManager().addOnBackStackChangedListener(new ShareBackStackListener(this));
	}

	@Override
	protected BaseFragment createFragment() {
		if (shareFragment == null)
			shareFragment = new ContactShareFragment();
		return shareFragment;
	}

	@Override
	public void onDestroy() {
		// shareFragment is null when createFragment never ran; the check then skips unregistering.
		if (shareFragment != null)
			shareFragment.unregisterListeners();
		super.onDestroy();
	}
}
