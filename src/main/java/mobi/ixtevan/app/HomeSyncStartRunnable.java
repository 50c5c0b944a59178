/*
 * Runs on the UI thread for one sync-start Message and puts that category's controls into the busy
 * state. It reaches the widgets through the listener's activity field.
 */
package mobi.ixtevan.app;

import android.view.View;

import mobi.ixtevan.nu.events.Message;

class HomeSyncStartRunnable implements Runnable {
	   
	 final HomeSyncStartListener listener;
	 private final Message message;
	 
	 HomeSyncStartRunnable( final HomeSyncStartListener listener, final Message m ) {
		 this.listener = listener;
		 this.message = m;
	 }
	 
		@Override
		public void run() {
		 	  
			// Marks a category as busy by disabling its button and showing its wheel and lock
			// icon. sequence 1 is images, 2 contacts, 3 calendar, 4 SMS, 5 video.
			// HomeSyncEndRunnable undoes this.
			switch( message.sequence ) {
			
			// Every case changes three views: it disables the button, then shows the progress
			// wheel and the lock icon. Taps on the disabled button do nothing until something
			// enables it again.
			case 1:
				listener.activity.imageGalleryButton.setEnabled( false );
		    listener.activity.imageProgressWheel.setVisibility( View.VISIBLE );
				listener.activity.imageLockImage.setVisibility( View.VISIBLE );
				
				break;

			case 2:
					listener.activity.contactSyncButton.setEnabled( false );
			    listener.activity.contactProgressWheel.setVisibility( View.VISIBLE );
					listener.activity.contactLockImage.setVisibility( View.VISIBLE );
				break;

			case 3:
					listener.activity.calendarSyncButton.setEnabled( false );
					listener.activity.calendarProgressWheel.setVisibility( View.VISIBLE );
					listener.activity.calendarLockImage.setVisibility( View.VISIBLE );
				break;
			
			case 4:
    		listener.activity.smsSyncButton.setEnabled( false );
			  listener.activity.smsProgressWheel.setVisibility( View.VISIBLE );
				listener.activity.smsLockImage.setVisibility( View.VISIBLE );
				break;

			case 5:
				// Images and video disable their gallery buttons, and the other three categories
				// disable their sync buttons. A sequence outside 1 to 5 matches no case and
				// changes no view.
				listener.activity.videoGalleryButton.setEnabled( false );
			  listener.activity.videoProgressWheel.setVisibility( View.VISIBLE );
				listener.activity.videoLockImage.setVisibility( View.VISIBLE );
				break;

			
			}
		 
			
		}

}
