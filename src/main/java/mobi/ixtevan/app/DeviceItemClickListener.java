/*
 * Handles a tap in the device list: it looks up the tapped device's id, starts the server for that
 * device, then shows the connecting state on the UI thread.
 */
package mobi.ixtevan.app;

import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	
	final DeviceListCallback callback;
	
	DeviceItemClickListener( DeviceListCallback callback ) {
		this.callback = callback;
	}
	
 	@Override
 	public void onItemClick( AdapterView p, View v, int i, long l ) {
 
 		// Position i indexes the adapter that DeviceListCallback installed on this list.
 		int deviceId = callback.activity.deviceAdapter.getDeviceAt( i ).getId();
 		
 		callback.activity.startServer( deviceId );
 		
 		callback.activity.runOnUiThread( new ShowConnectingRunnable( this ) );
 		
 	}
	
}
