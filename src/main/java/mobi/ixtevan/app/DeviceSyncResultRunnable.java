/*
 * Applies one sync Message on the UI thread: its startTime value picks a step, and then the
 * activity's syncType may pass the message on as well.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Message;

class DeviceSyncResultRunnable implements Runnable {
	   
 final DeviceSyncResultListener listener;
 
 private final Message message;
 
 DeviceSyncResultRunnable( final DeviceSyncResultListener listener, final Message m ) {
	 this.listener = listener; 
	 this.message = m;
 }
 
	@Override
	public void run() {
	 

		// The long startTime is narrowed to int and used as a message code: 0 ends the transfer, 4
		// marks it as transferring, and any other value skips this switch.
		switch( ( int )message.startTime ) {
		
		
		case 0:
			
			// Connections are closed before the selected, sent and already-there counts are read for
			// the summary.
			listener.activity.closeConnections();
			// The three counts fill the format arguments of d2d_server_result in order: requested,
			// sent, removed.
			String result = listener.activity.getString( R.string.d2d_server_result, 
					listener.activity.activeManager.requestedCount,
					listener.activity.activeManager.sentCount,
					listener.activity.activeManager.removedCount 
			);
			
		  // The Done button goes to DeviceSyncDoneClickListener, which unregisters listeners and
		  // finishes the activity.
		  listener.activity.showDialog( 
				  result, 
				  listener.activity.getString( R.string.done_button_label ),
				  new DeviceSyncDoneClickListener( this ),
				  false 
			);			
			
			break;

			
		case 4:
			listener.activity.statusText.setText( listener.activity.getResources().getString( R.string.connection_transferring ) );
			break;
		
		} 
		
		// sync type 2: the activity handles the contacts message itself
		switch( listener.activity.syncType ) {
		
		case 2:
			listener.activity.handleMessage( message );
			break;
		
		}
		
		
	}

}
