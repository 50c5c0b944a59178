/*
 * Back stack listener for ContactsSyncActivity that reads the support fragment manager's entry
 * count on each stack change.
 */
package mobi.ixtevan.app;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

class ContactsSyncBackStackListener implements OnBackStackChangedListener {
	   
    /**
     * Set once in the constructor; its fragment manager is fetched anew each time.
     */
    final ContactsSyncActivity activity;
    
    ContactsSyncBackStackListener( ContactsSyncActivity activity ) {
	 this.activity = activity;   
    }
    
	@Override
	public void onBackStackChanged() {
		
		// getBackStackEntryCount() is called a second time only when its first result is not 1.
		if( activity.getSupportFragmentManager().getBackStackEntryCount() != 1 ) {

			activity.getSupportFragmentManager().getBackStackEntryCount();
	 		
		}
		
	}

	
}
