/*
 * Takes each sync progress event, casts it to Message and hands it to a HomeSyncProgressRunnable
 * through the activity's runOnUiThread, so the wheel update runs on the UI thread whichever thread
 * delivers the event.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message;

class HomeSyncProgressListener implements EventListener {
	   
	final HomePageActivity activity;
	   
	  HomeSyncProgressListener( HomePageActivity activity ) {
	  	this.activity = activity;
	  }
	  
	@Override
	public void onEvent( final Event event ) {
		 
	 // Every event here is cast to Message; any other type throws ClassCastException.
	 Message m = ( Message )event;
	 activity.runOnUiThread( new HomeSyncProgressRunnable( this, m ) );

	}
	  
}
