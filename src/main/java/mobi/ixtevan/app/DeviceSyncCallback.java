package mobi.ixtevan.app;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;

	class DeviceSyncCallback extends RequestCallback {

		final DeviceSyncActivity activity;
		
		DeviceSyncCallback( DeviceSyncActivity activity, BaseActivity activity2, boolean backgroundMode ) {
			super( activity2, backgroundMode );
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
			
			// The sync runs on its own thread so socket work stays off the UI thread.
			new Thread( new DeviceSyncRunnable( this ) ).start();

		}

	}
