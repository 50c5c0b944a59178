/*
 * Routes mailbox events to the home screen. The event's key picks one UI-thread task: refreshing
 * the free-space label, showing the subscription alert, or toggling the inbox indicator.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.EmptyEvent;
import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class HomeMailboxListener implements EventListener {
	   
	   final HomePageActivity activity;
	   
	    HomeMailboxListener( final HomePageActivity activity ) {
	    	this.activity = activity;
	    }
	    
		@Override
		public void onEvent( final Event event ) {
		 
		   // Unknown keys are ignored. A null key matches none, because equals is called on the
		   // literals.
		   EmptyEvent ee = ( EmptyEvent )event;
		   if( "changedSize".equals( ( ee ).getKey() ) )
		   	 activity.runOnUiThread( new UpdateFreeLabelRunnable( this ) );
		   else if( "notSubscribed".equals( ( ee ).getKey() ) )
		   	 activity.runOnUiThread( new SubscriptionAlertRunnable( this ) );
		   else if( "mailboxUpdated".equals( ( ee ).getKey() ) )
		   	 activity.runOnUiThread( new InboxIndicatorRunnable( this ) );

		   		
		}
		  
}
