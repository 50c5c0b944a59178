/*
 * Turns a device-scan event into a loader change on HomePageActivity: a start event starts the
 * category's loader wheel and an end event stops it. The key picks start or end, startTime must
 * equal 1, and sequence picks which of the five loader ImageViews is passed on. Events with any
 * other key, startTime or sequence change nothing.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.Message;

class HomeDeviceFetchRunnable implements Runnable {
	   
	 final HomeDeviceFetchListener listener;
	 /**
	  * Kept as Event; each cast below happens only after the key has matched, since && stops at
	  * the first false test.
	  */
	 private final Event event;
	 
	 HomeDeviceFetchRunnable( final HomeDeviceFetchListener listener, final Event m ) {
		 this.listener = listener;
		 this.event = m;
	 }
	 
	 
		@Override
		public void run() {
			
			// Only messages with startTime 1 are handled. sequence picks the loader: 1 images, 2
			// contacts, 3 calendar, 4 SMS, 5 video. These keys are assumed to always come with a
			// Message.
			if( "startDeviceFetch".equals( event.getKey() ) && ( ( Message )event ).startTime == 1 ) {
				  				
				// E.g. key startDeviceFetch, startTime 1 and sequence 3 call onDeviceFetchStarted
				// with calendarLoader.
				switch( ( ( Message )event ).sequence ) {
				
				case 1:
					listener.activity.onDeviceFetchStarted( listener.activity.imagesLoader );
					break;
	
				case 2:
					listener.activity.onDeviceFetchStarted( listener.activity.contactsLoader );
					break;
	
				case 3:
					listener.activity.onDeviceFetchStarted( listener.activity.calendarLoader );
					break;
				
				case 4:
					listener.activity.onDeviceFetchStarted( listener.activity.smsLoader );
					break;
	
				case 5:
					listener.activity.onDeviceFetchStarted( listener.activity.videoLoader );
					break;
					
				} 
  			
			} else if( "endDeviceFetch".equals( event.getKey() ) && ( ( Message )event ).startTime == 1 ) {
				
				// Same sequence-to-loader mapping as the start branch; keep the two switches in
				// step.
				switch( ( ( Message )event ).sequence ) {
				
				// E.g. key endDeviceFetch, startTime 1 and sequence 4 stop the wheel on smsLoader.
				case 1:
					listener.activity.onDeviceFetchEnded( listener.activity.imagesLoader );
					break;
	
				case 2:
					listener.activity.onDeviceFetchEnded( listener.activity.contactsLoader );
					break;
	
				case 3:
					listener.activity.onDeviceFetchEnded( listener.activity.calendarLoader );
					break;
				
				case 4:
					listener.activity.onDeviceFetchEnded( listener.activity.smsLoader );
					break;
	
				case 5:
					listener.activity.onDeviceFetchEnded( listener.activity.videoLoader );
					break;
					
				}
	
			}
			
		}
		
	  
}
