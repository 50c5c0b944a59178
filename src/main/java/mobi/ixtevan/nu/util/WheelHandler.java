/*
 * Spinner tick: each message repaints the wheel. While it spins, progress advances by spinSpeed,
 * wraps to 0 past 360, and the next tick is posted after delayMillis.
 */
package mobi.ixtevan.nu.util;

import android.os.Handler;
import android.os.Message;

class WheelHandler extends Handler {

	final ProgressWheel wheel;

	WheelHandler(ProgressWheel wheel) {
		super();
		this.wheel = wheel;
	}

	public void handleMessage(Message msg) {
		wheel.invalidate();
		if (wheel.isSpinning) {
			wheel.progress += wheel.spinSpeed;
			if (wheel.progress > 360) {
				wheel.progress = 0;
			}
			wheel.spinHandler.sendEmptyMessageDelayed(0, wheel.delayMillis);
		}
	};
}
