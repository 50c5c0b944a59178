package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Message;

class HomeDownloadProgressRunnable implements Runnable {
	   
 final HomeDownloadListener listener;
 
 private final Message message;
 
 HomeDownloadProgressRunnable( final HomeDownloadListener listener, final Message m ) {
	 this.listener = listener; 
	 this.message = m;
 }
 
	@Override
	public void run() {
	 
		long startTime = message.startTime;
		
		// progress wheels span 360 steps
		switch( message.sequence ) {
		
		case 1:
			listener.activity.imageProgressWheel.setProgress( (int)( 360 * ( (float)listener.activity.imageManager.doneCount / listener.activity.imageManager.totalCount ) ) );
			break;
			
		case 2:
			listener.activity.contactProgressWheel.setProgress( (int)( 360 * ( (float)listener.activity.contactManager.doneCount / listener.activity.contactManager.totalCount ) ) );
			break;
			
		case 3:
			listener.activity.calendarProgressWheel.setProgress( (int)( 360 * ( (float)listener.activity.calendarManager.doneCount / listener.activity.calendarManager.totalCount ) ) );
			break;
			
		case 4:
			listener.activity.smsProgressWheel.setProgress( (int)( 360 * ( (float)listener.activity.smsManager.doneCount / listener.activity.smsManager.totalCount ) ) );
			break;
			
		case 5:
			listener.activity.videoProgressWheel.setProgress( (int)( 360 * ( (float)listener.activity.videoManager.doneCount / listener.activity.videoManager.totalCount ) ) );
			break;
			
		}
		
		
	}

}
