package mobi.ixtevan.app;

class ShowWaitingRunnable implements Runnable {
	   
	final DeviceSyncRunnable runnable;
	
	ShowWaitingRunnable( DeviceSyncRunnable runnable ) {
		this.runnable = runnable;
	}
	
	@Override
	public void run() {
  	   	   
  	// This status is posted before acceptConnection is called on the worker thread.
  	runnable.callback.activity.statusText.setText( runnable.callback.activity.getResources().getString( R.string.connection_waiting ) );
      
		
	}
  
}
