/*
 * Casts each event to Message on the delivering thread and posts a HomeSyncEndRunnable carrying it
 * to HomePageActivity's UI thread, which restores the matching category.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message;

class HomeSyncEndListener implements EventListener {
	   
	final HomePageActivity activity;
	   
	  HomeSyncEndListener( final HomePageActivity activity ) {
	  	this.activity = activity;
	  }
	  
		@Override
		public void onEvent( final Event event ) { 	 
			
		 // A non-Message event throws ClassCastException here, before anything is posted.
		 Message m = ( Message )event;
		 activity.runOnUiThread( new HomeSyncEndRunnable( this, m ) );
		 

		}
		
		  
}
