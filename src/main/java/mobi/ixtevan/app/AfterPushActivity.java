/*
 * Forwards the details from a push notification. It reads five string extras (to, from, ip, port,
 * type) from the launching intent. When HomePageActivity.active is false, it passes them unchanged
 * to SplashActivity and finishes. Otherwise it leaves the work to a PushLaunchRunnable on a new
 * thread.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.os.Bundle;

import mobi.ixtevan.nu.base.BaseActivity;

public class AfterPushActivity extends BaseActivity {
	String pushTitle = "", pushBody = "", toAddress = "", fromAddress = "",
			ipAddress = "", portNumber = "", pushType = "";

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		// Returns 0, so no layout resource is named for this screen.
		return 0;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		toAddress = getIntent().getStringExtra("to");
		fromAddress = getIntent().getStringExtra("from");
		ipAddress = getIntent().getStringExtra("ip");
		portNumber = getIntent().getStringExtra("port");
		pushType = getIntent().getStringExtra("type");

		if (!HomePageActivity.active) {
			// The five extras are copied under the same keys, so the splash screen receives what
			// this activity received.
			Intent i = new Intent(context, SplashActivity.class);
			i.putExtra("to", toAddress);
			i.putExtra("from", fromAddress);
			i.putExtra("ip", ipAddress);
			i.putExtra("port", portNumber);
			i.putExtra("type", pushType);
			startActivity(i);
			finish();
		} else {
			// The runnable gets this activity and runs off the main thread; the activity is not
			// finished on this path.
			Thread t = new Thread(new PushLaunchRunnable(this));
			t.start();

		}

	}

}
