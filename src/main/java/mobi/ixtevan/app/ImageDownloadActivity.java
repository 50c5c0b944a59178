/*
 * The base class takes its content from createFragment. initialize reports the cloud photo screen
 * to Cloud3 and registers an ImageDownloadBackStackListener. Both fragments are built once, on
 * first request, and then reused. onDestroy releases the grid fragment's listeners before the base
 * teardown runs.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.ImageDownloadFragment;
import mobi.ixtevan.nu.fragments.ImagesConflictFragment;
import mobi.ixtevan.nu.util.NavigationPaths;

/**
 * Hosts an ImageDownloadFragment, the photo grid in the cloud.
 */
public class ImageDownloadActivity extends BaseFragmentActivity {

	private ImageDownloadFragment downloadFragment;
	private ImagesConflictFragment imagesConflictFragment;

	@Override
	public void initialize( Bundle savedInstanceState ) {
		super.initialize( savedInstanceState );
		Cloud3.sendScreen( context, NavigationPaths.CLOUD_VIEW_PHOTOS );
		getSupportFragmentManager().addOnBackStackChangedListener( new ImageDownloadBackStackListener( this ) );
	}

	@Override
	protected BaseFragment createFragment() {
		// Because the instance is reused, every call returns the same fragment, and onDestroy
		// unregisters the one that was shown.
		if( downloadFragment == null )
			downloadFragment = new ImageDownloadFragment();
		return downloadFragment;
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
	public void onDestroy() {
		// downloadFragment stays null if createFragment never ran, and the check then skips
		// unregistering.
		if( downloadFragment != null )
			downloadFragment.unregisterListeners();
		super.onDestroy();
	}
}
