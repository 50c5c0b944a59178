/*
 * Fragment host for the device videos screen. It reports the screen, listens for back stack
 * changes, lazily builds one sync fragment and one conflicts dialog, and hides loading when an
 * activity result arrives.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.ConflictsDialogFragment;
import mobi.ixtevan.nu.fragments.VideoSyncFragment;
import mobi.ixtevan.nu.util.NavigationPaths;

public class VideoSyncActivity extends BaseFragmentActivity {

	
	private VideoSyncFragment syncFragment;
	private ConflictsDialogFragment conflictsDialogFragment;

	
	@Override
	public void initialize( Bundle savedInstanceState ) {
		
		super.initialize( savedInstanceState );

		// Reports DEVICE_VIEW_VIDEOS, whereas the download screen reports CLOUD_VIEW_VIDEOS.
		Cloud3.sendScreen( context, NavigationPaths.DEVICE_VIEW_VIDEOS );
		getSupportFragmentManager().addOnBackStackChangedListener( new VideoSyncBackStackListener( this ) );
		
	}

	@Override
	protected BaseFragment createFragment() {

		
		if( syncFragment == null )
			syncFragment = new VideoSyncFragment();
		
		return syncFragment;
		
	}

	
	
	public ConflictsDialogFragment getConflictsDialogFragment() {

		// One dialog fragment is kept and returned on each call.
		if( conflictsDialogFragment == null )
			conflictsDialogFragment = new ConflictsDialogFragment();
		
		return conflictsDialogFragment;
		
	}
	
	
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		
		// hideLoading() runs before the superclass forwards the result.
		hideLoading();

		super.onActivityResult( requestCode, resultCode, data );

	}

	@Override
	public void onDestroy() {

		// Detaches the fragment's listeners before the activity is torn down; this is skipped if
		// the fragment was never created.
		if( syncFragment != null )
			syncFragment.unregisterListeners();
		
		super.onDestroy();

	}

	
	
	
}
