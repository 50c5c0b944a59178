/*
 * The base class shows the phone photo grid from createFragment. initialize reports the screen to
 * Cloud3 and registers an ImageSyncBackStackListener. The grid and conflict fragments are each
 * built on first request and then reused. onDestroy unregisters the grid fragment's listeners
 * before the base teardown.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.ImageSyncFragment;
import mobi.ixtevan.nu.fragments.ImagesConflictFragment;
import mobi.ixtevan.nu.util.NavigationPaths;

/**
 * Hosts an ImageSyncFragment, the photo grid on the phone.
 */
public class ImageSyncActivity extends BaseFragmentActivity {

	private ImageSyncFragment syncFragment;
	private ImagesConflictFragment imagesConflictFragment;

	@Override
	public void initialize( Bundle savedInstanceState ) {
		super.initialize( savedInstanceState );
		Cloud3.sendScreen( context, NavigationPaths.DEVICE_VIEW_PHOTOS );
		getSupportFragmentManager().addOnBackStackChangedListener( new ImageSyncBackStackListener( this ) );
	}

	@Override
	protected BaseFragment createFragment() {
		if( syncFragment == null )
			syncFragment = new ImageSyncFragment();
		return syncFragment;
	}

	/**
	 * Created on first call and reused afterwards.
	 */
	public ImagesConflictFragment getImagesConflictFragment() {
		if( imagesConflictFragment == null )
			imagesConflictFragment = new ImagesConflictFragment();
		return imagesConflictFragment;
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Any result from a started activity first hides the loading indicator, and then the base
		// class handles the result.
		hideLoading();
		super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void onDestroy() {
		// syncFragment is null if createFragment never ran; in that case there is nothing to
		// unregister.
		if( syncFragment != null )
			syncFragment.unregisterListeners();
		super.onDestroy();
	}
}
