/*
 * Fragment host for the cloud videos screen. On initialize it reports the screen and watches the
 * back stack; it builds its download fragment and its conflicts dialog once and then reuses them.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.ConflictsDialogFragment;
import mobi.ixtevan.nu.fragments.VideoDownloadFragment;
import mobi.ixtevan.nu.util.NavigationPaths;

public class VideoDownloadActivity extends BaseFragmentActivity {

	
	private VideoDownloadFragment downloadFragment;
	private ConflictsDialogFragment conflictsDialogFragment;

	
	@Override
	public void initialize( Bundle savedInstanceState ) {
		
		super.initialize( savedInstanceState );
		
		Cloud3.sendScreen( context, NavigationPaths.CLOUD_VIEW_VIDEOS );
		getSupportFragmentManager().addOnBackStackChangedListener( new VideoDownloadBackStackListener( this ) );
		
	}

	@Override
	protected BaseFragment createFragment() {

		// createFragment may be called more than once; it returns the same fragment each time.
		if( downloadFragment == null )
			downloadFragment = new VideoDownloadFragment();
		
		return downloadFragment;
		
	}

	
	
	public ConflictsDialogFragment getConflictsDialogFragment() {

		// Created on first use, so all callers share one dialog fragment.
		if( conflictsDialogFragment == null )
			conflictsDialogFragment = new ConflictsDialogFragment();
		
		return conflictsDialogFragment;
		
	}
	
	
	@Override
	public void onDestroy() {
		
		// The fragment exists only if createFragment has run, hence the null check.
		if( downloadFragment != null )
			downloadFragment.registerEventListeners();
		
		super.onDestroy();

	}
	
	
}
