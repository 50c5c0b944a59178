/*
 * Moves one category's progress wheel on the UI thread. message.sequence chooses the category from
 * 1 to 5, and that category's manager supplies transferredBytes and selectedSize. Any other
 * sequence value matches no case and leaves every wheel as it was.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Message;

class HomeSyncProgressRunnable implements Runnable {
	   
 final HomeSyncProgressListener listener;
 
 private final Message message;
 
 HomeSyncProgressRunnable( final HomeSyncProgressListener listener, final Message m ) {
	 this.listener = listener; 
	 this.message = m;
 }
 
	@Override
	public void run() {
	 
		
		// progress wheels span 360 steps
		switch( message.sequence ) {
		
		case 1:
			// The float cast keeps the fraction; integer division would give 0 until the transfer
			// is complete. Example: 45 of 180 bytes gives 0.25, and 0.25 times 360 is 90. If
			// selectedSize is 0, the result is Infinity, or NaN when transferredBytes is also 0,
			// and the int cast turns these into Integer.MAX_VALUE or 0.
			listener.activity.imageProgressWheel.setProgress( (int)( 360 * ( (float)listener.activity.imageManager.transferredBytes / listener.activity.imageManager.selectedSize ) ) );
			break;
			
		case 2:
			listener.activity.contactProgressWheel.setProgress( (int)( 360 * ( (float)listener.activity.contactManager.transferredBytes / listener.activity.contactManager.selectedSize ) ) );
			break;
			
		case 3:
			listener.activity.calendarProgressWheel.setProgress( (int)( 360 * ( (float)listener.activity.calendarManager.transferredBytes / listener.activity.calendarManager.selectedSize ) ) );
			break;
			
		case 4:
			listener.activity.smsProgressWheel.setProgress( (int)( 360 * ( (float)listener.activity.smsManager.transferredBytes / listener.activity.smsManager.selectedSize ) ) );
			break;
			
		case 5:
			listener.activity.videoProgressWheel.setProgress( (int)( 360 * ( (float)listener.activity.videoManager.transferredBytes / listener.activity.videoManager.selectedSize ) ) );
			break;
			
		}
		
		
	}

}
