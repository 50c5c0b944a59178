/*
 * Clears the sync screen's status text and hides its Wi-Fi text, removing it from the layout
 * rather than leaving a blank gap.
 */
package mobi.ixtevan.app;

import android.view.View;

class ResetStatusRunnable implements Runnable {
	
	final DeviceSyncActivity activity;
	
 	ResetStatusRunnable( DeviceSyncActivity activity ) {
     this.activity = activity;   
   }
  
 	@Override
 	public void run() {
  	   
 		this.activity.statusText.setText( "" ); 		
 		this.activity.wifiText.setVisibility( View.GONE );

 	}

}
