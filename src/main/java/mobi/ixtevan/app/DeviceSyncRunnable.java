package mobi.ixtevan.app;

class DeviceSyncRunnable implements Runnable {
	   
	final DeviceSyncCallback callback;
	
    DeviceSyncRunnable( final DeviceSyncCallback callback ) {
	   this.callback = callback;
    }
    
    @Override
    public void run() {
    	   
    	callback.activity.runOnUiThread( new ShowWaitingRunnable( this ) );
    
    	// The manager of the screen's type (1 images, 2 contacts, 3 calendar, 4 SMS, 5 videos)
    	// waits for the other phone; activeManager is null for any other type.
    	callback.activity.activeManager.acceptConnection( callback.activity.connectionTimer, callback.activity.clientSocket, callback.activity.serverSocket );
    	
    }

}
