/*
 * Takes startDeviceFetch and endDeviceFetch events for HomePageActivity and posts each one,
 * unchanged, in a HomeDeviceFetchRunnable to the UI thread, where its key and fields are checked.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class HomeDeviceFetchListener implements EventListener {
	   
    final HomePageActivity activity;
    
    HomeDeviceFetchListener( HomePageActivity activity ) {
      this.activity = activity;
    }
    
    
	@Override
	public void onEvent( final Event m ) { 	 
	 
		// Handling is posted to the UI thread because it updates views.
		activity.runOnUiThread( new HomeDeviceFetchRunnable( this, m ) );		
		
	}

  
}
