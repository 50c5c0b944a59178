/*
 * Fragment host for the video smart-sync screen. It keeps one VideoSmartSyncFragment, watches the
 * back stack, hides loading when a started activity returns, and saves the selection on back.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.VideoSmartSyncFragment;

public class VideoSmartSyncActivity extends BaseFragmentActivity {

	
	private VideoSmartSyncFragment smartSyncFragment;
	
	
	@Override
	public void initialize( Bundle savedInstanceState ) {
		
		super.initialize( savedInstanceState );

		getSupportFragmentManager().addOnBackStackChangedListener( new VideoSmartSyncBackStackListener( this ) );
		
	}

	@Override
	protected BaseFragment createFragment() {

		if( smartSyncFragment == null )
			smartSyncFragment = new VideoSmartSyncFragment();

		return smartSyncFragment;
		
	}

	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		
		// hideLoading() runs before the superclass forwards the result.
		hideLoading();

		super.onActivityResult( requestCode, resultCode, data );

	}

	
	
	@Override
	public void onBackPressed() {
		
		// Requires createFragment to have run, because smartSyncFragment is used here without a
		// null check.
		smartSyncFragment.persistSelection();

		super.onBackPressed();

	}
	
	
	@Override
	public void onDestroy() {

		// Null when createFragment never ran.
		if( smartSyncFragment != null )
			smartSyncFragment.registerEventListeners();
		
		super.onDestroy();

	}

	
	
}
