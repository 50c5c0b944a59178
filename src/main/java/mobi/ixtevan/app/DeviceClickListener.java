/*
 * Click listener that hands each click, with its view, to the DeviceOrCloudActivity's
 * onDevicePressed.
 */
package mobi.ixtevan.app;

import android.view.View;

class DeviceClickListener implements View.OnClickListener {	

	final DeviceOrCloudActivity activity;
	
 	DeviceClickListener( DeviceOrCloudActivity activity ) {
 		this.activity = activity;
 	}
 	
 	@Override
 	public void onClick( View view ) {
 		
 		this.activity.onDevicePressed( view );
 		
 	}
    
}
