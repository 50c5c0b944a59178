/*
 * The base class shows the fragment from createFragment, and initialize registers a back stack
 * listener. The fragment instance is kept so that onBackPressed and onDestroy act on the same
 * object that is shown.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.ImageSmartSyncFragment;

/**
 * Hosts an ImageSmartSyncFragment and saves its selection when the user goes back.
 */
public class ImageSmartSyncActivity extends BaseFragmentActivity {

	private ImageSmartSyncFragment smartSyncFragment;

	@Override
	public void initialize( Bundle savedInstanceState ) {
		super.initialize( savedInstanceState );
		getSupportFragmentManager().addOnBackStackChangedListener( new ImageSmartSyncBackStackListener( this ) );
	}

	@Override
	protected BaseFragment createFragment() {
		if( smartSyncFragment == null )
			smartSyncFragment = new ImageSmartSyncFragment();
		return smartSyncFragment;
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Any returned result hides the loading indicator, whatever its request or result code.
		hideLoading();
		super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void onBackPressed() {
		// The selection is stored before super.onBackPressed, which may pop the stack or finish
		// the activity. createFragment must already have run; if smartSyncFragment is null, this
		// line throws NullPointerException.
		smartSyncFragment.persistSelection();
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		if( smartSyncFragment != null )
			smartSyncFragment.unregisterListeners();
		super.onDestroy();
	}
}
