/*
 * Receives sync events, treats each one as a Message, and hands it to a DeviceSyncResultRunnable
 * on the activity's UI thread, where the views are changed.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message;

class DeviceSyncResultListener implements EventListener {
	   
	final DeviceSyncActivity activity;
	  
  DeviceSyncResultListener( final DeviceSyncActivity activity ) {
  	this.activity = activity;
  }
  
	@Override
	public void onEvent( final Event event ) {
		 
	 // An event that is not a Message would throw ClassCastException here.
	 Message m = ( Message )event;
	 
	 activity.runOnUiThread( new DeviceSyncResultRunnable( this, m ) );

	}
	  
}
