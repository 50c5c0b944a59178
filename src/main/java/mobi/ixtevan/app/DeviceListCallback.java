/*
 * Handles the device-list reply. An empty list shows a short toast and closes the sync screen.
 * Otherwise the devices fill a new adapter on the list, and taps go to DeviceItemClickListener.
 */
package mobi.ixtevan.app;

import android.util.Log;
import android.widget.Toast;

import mobi.ixtevan.nu.adapter.DeviceListAdapter;
import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.DeviceListResponse;

class DeviceListCallback extends RequestCallback {

	final DeviceSyncActivity activity;
	
	DeviceListCallback( DeviceSyncActivity activity, BaseActivity host, boolean displayProgress ) {
		super( host, displayProgress );
		this.activity = activity;
	}

		@Override
		public void onSuccess( Object object ) {
			
			super.onSuccess( object );
			Log.v( "nu_debug", "request done" );

			// The cast assumes the request returns a DeviceListResponse; any other type throws
			// ClassCastException here.
			DeviceListResponse response = ( DeviceListResponse )object;
			
			if( response.devices.size() == 0 ) {
				Toast.makeText( activity.context, R.string.no_devices, Toast.LENGTH_SHORT ).show();
				activity.finish();
			} else {
				// The adapter is also kept on the activity, because DeviceItemClickListener reads
				// devices from activity.deviceAdapter by position.
				activity.deviceAdapter = new DeviceListAdapter( activity.context, response.devices );
				activity.deviceList.setAdapter( activity.deviceAdapter );
				activity.deviceList.setOnItemClickListener( new DeviceItemClickListener( this ) );
			}
				
		}

		
	}
