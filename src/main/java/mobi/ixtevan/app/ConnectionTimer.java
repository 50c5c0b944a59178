/*
 * A countdown that, when it runs out, posts a TimerFinishRunnable to the sync activity's UI thread
 * to close its connections. The ticks do nothing.
 */
package mobi.ixtevan.app;

import android.os.CountDownTimer;

public class ConnectionTimer extends CountDownTimer {

	final DeviceSyncActivity activity;
	
  public ConnectionTimer( DeviceSyncActivity activity, long startTime, long interval ) {
		super( startTime, interval);
	 	this.activity = activity;
	}

	@Override
	public void onFinish() {

	 	 this.activity.runOnUiThread( new TimerFinishRunnable( this ) );
	}

	@Override
	public void onTick(long millisUntilFinished) {}

}
