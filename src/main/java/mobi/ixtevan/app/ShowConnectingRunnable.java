/*
 * Switches the sync screen from the device list to the transfer view: it hides the list, shows the
 * transfer layout and Wi-Fi text, starts the progress wheel and sets the connecting status.
 */
package mobi.ixtevan.app;

import android.view.View;

class ShowConnectingRunnable implements Runnable {
	   
	final DeviceItemClickListener listener;
	
	ShowConnectingRunnable( final DeviceItemClickListener listener ) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
  	   
		// GONE frees the list's space for the transfer layout.
		listener.callback.activity.deviceList.setVisibility( View.GONE );
	
		listener.callback.activity.transferLayout.setVisibility( View.VISIBLE );
		listener.callback.activity.wifiText.setVisibility( View.VISIBLE );
	  listener.callback.activity.progressWheel.startSpinning();
	  listener.callback.activity.statusText.setText( listener.callback.activity.getResources().getString( R.string.connection_connecting ) );      
		
	}
  
}
