/*
 * Done button of the sync result dialog: it unregisters the sync activity's listeners and then
 * closes that activity.
 */
package mobi.ixtevan.app;

import android.content.DialogInterface;

class DeviceSyncDoneClickListener implements DialogInterface.OnClickListener {

	final DeviceSyncResultRunnable runnable;
	
	DeviceSyncDoneClickListener( DeviceSyncResultRunnable runnable ) {
		this.runnable = runnable;
	}
	
	@Override
	public void onClick( DialogInterface dialog, int which ) {
	 	 	
		runnable.listener.activity.unregisterListeners();
		runnable.listener.activity.finish();
		
	}
	
}
