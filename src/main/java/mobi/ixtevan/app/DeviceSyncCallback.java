package mobi.ixtevan.app;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;

	class DeviceSyncCallback extends RequestCallback {

		final DeviceSyncActivity activity;
		
		DeviceSyncCallback( DeviceSyncActivity activity, BaseActivity host, boolean displayProgress ) {
			super( host, displayProgress );
			this.activity = activity;
		}

		@Override
		public void onFailure( int responseCode ) {
		
			super.onFailure( responseCode );
			// On a failed request the sync screen closes.
			activity.finish();
			
		}

		@Override
		public void onSuccess( Object object ) {
			
			super.onSuccess( object );
			
			// The timeout is 5 * 60 * 1000 = 300000 ms, five minutes, with a tick every 1000 ms. It is
			// made here, on the UI thread, whose looper runs its ticks.
			activity.connectionTimer = new ConnectionTimer( activity, 5 * 60 * 1000, 1000 );
			// The sync runs on its own thread so socket work stays off the UI thread.
			new Thread( new DeviceSyncRunnable( this ) ).start();

		}

	}
