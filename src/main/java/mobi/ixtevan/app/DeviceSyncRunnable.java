package mobi.ixtevan.app;

import android.os.Looper;

class DeviceSyncRunnable implements Runnable {
	   
	final DeviceSyncCallback callback;
	
    DeviceSyncRunnable( final DeviceSyncCallback callback ) {
	   this.callback = callback;
    }
    
    @Override
    public void run() {
    	   
    	// Needed because the CountDownTimer created next binds a Handler to the current thread's
    	// Looper.
    	Looper.prepare();
    	
    	// The timeout is 5 * 60 * 1000 = 300000 ms, five minutes, with a tick every 1000 ms.
    	callback.activity.syncTask = new ConnectionTimer( callback.activity, 5 * 60 * 1000, 1000 );
		
    	callback.activity.runOnUiThread( new ShowWaitingRunnable( this ) );
    
    	// syncType picks the manager: 1 SMS, 2 contacts, 3 photos, 4 calendar, 5 files. Other
    	// values start nothing.
    	switch( callback.activity.syncType ) {
    	
    	
    	case 1:
    		callback.activity.smsManager.startSync( callback.activity.syncTask, callback.activity.clientSocket, callback.activity.serverSocket );
    		break;
    		
    	case 2:
    	  callback.activity.contactsManager.startSync( callback.activity.syncTask, callback.activity.clientSocket, callback.activity.serverSocket );
    		break;		
    		
    	case 3:

    		callback.activity.photoManager.startSync( callback.activity.syncTask, callback.activity.clientSocket, callback.activity.serverSocket );
      	break;

    	case 4:

    		callback.activity.calendarManager.startSync( callback.activity.syncTask, callback.activity.clientSocket, callback.activity.serverSocket );
      	break;

    	case 5:

    		callback.activity.fileManager.startSync( callback.activity.syncTask, callback.activity.clientSocket, callback.activity.serverSocket );
      	break;

    	}  		
    	
    }

}
