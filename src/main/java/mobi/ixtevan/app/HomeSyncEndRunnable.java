/*
 * Posted by HomeSyncEndListener once a sync ends, it reads only the message's sequence and returns
 * the matching category's views on HomePageActivity to their idle state. The views are reached
 * through listener.activity at run time.
 */
package mobi.ixtevan.app;

import android.view.View;

import mobi.ixtevan.nu.events.Message;

class HomeSyncEndRunnable implements Runnable {
	   
	 /**
	  * Gives access to the activity whose views are changed.
	  */
	 final HomeSyncEndListener listener;
	 
	 private final Message message;
	 
	 HomeSyncEndRunnable( final HomeSyncEndListener listener, final Message m ) {
		 this.listener = listener; 
		 this.message = m;
	 }
	 
	 	@Override
		public void run() {
		 	  
			// Undoes HomeSyncStartRunnable for the same sequence: re-enables the button and resets
			// and hides the wheel and lock icon. sequence 1 is images, 2 contacts, 3 calendar, 4
			// SMS, 5 video.
			switch( message.sequence ) {
			
			case 1:
						
				listener.activity.imageGalleryButton.setEnabled( true );
				// Reset to 0 so the next run starts from an empty wheel.
				listener.activity.imageProgressWheel.setProgress( 0 );
				// GONE rather than INVISIBLE, so the wheel and lock icon also give up their layout
				// space.
				listener.activity.imageProgressWheel.setVisibility( View.GONE );
				listener.activity.imageLockImage.setVisibility( View.GONE );

				break;
				
			case 2:

				// E.g. sequence 2 re-enables contactSyncButton and hides contactProgressWheel and
				// contactLockImage.
				listener.activity.contactSyncButton.setEnabled( true );
				listener.activity.contactProgressWheel.setProgress( 0 );
				listener.activity.contactProgressWheel.setVisibility( View.GONE );
				listener.activity.contactLockImage.setVisibility( View.GONE );

				break;

			case 3:

				listener.activity.calendarSyncButton.setEnabled( true );
				listener.activity.calendarProgressWheel.setProgress( 0 );
				listener.activity.calendarProgressWheel.setVisibility( View.GONE );
				listener.activity.calendarLockImage.setVisibility( View.GONE );

				break;
			
			case 4:
						
				listener.activity.smsSyncButton.setEnabled( true );
				listener.activity.smsProgressWheel.setProgress( 0 );
				listener.activity.smsProgressWheel.setVisibility( View.GONE );
				listener.activity.smsLockImage.setVisibility( View.GONE );

				break;

			case 5:
				
				listener.activity.videoGalleryButton.setEnabled( true );
				listener.activity.videoProgressWheel.setProgress( 0 );
				listener.activity.videoProgressWheel.setVisibility( View.GONE );
				listener.activity.videoLockImage.setVisibility( View.GONE );
					
				break;

			}
			
			// Redraws the layout after the visibility changes; this runs even for an unknown
			// sequence.
			listener.activity.frameLayout.invalidate();
			
		}
		
	}
