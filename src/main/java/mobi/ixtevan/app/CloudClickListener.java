/*
 * Holds the owning DeviceOrCloudActivity so that each click is handled there; the listener keeps
 * no other state.
 */
package mobi.ixtevan.app;

import android.view.View;

/**
 * Forwards clicks to the activity's onCloudPressed handler.
 */
class CloudClickListener implements View.OnClickListener {

	final DeviceOrCloudActivity activity;
	
	CloudClickListener( DeviceOrCloudActivity activity ) {
 		this.activity = activity;
 	}
 	
 	@Override
 	public void onClick( View view ) {

 		this.activity.onCloudPressed( view );
 		
 	}

}
