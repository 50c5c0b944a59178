/*
 * Screen for entering an SMS code under a countdown. init starts a VerificationCountDownTimer, and
 * onDestroy cancels it. okButtonPressed sends a non-empty code to the server with
 * VerificationCallback, and shows an alert otherwise.
 */
package mobi.ixtevan.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.cloud.CloudApi;

/**
 * Takes the code sent by SMS while a countdown runs; the screen closes when the time is up.
 */
public class VerificationCodeActivity extends BaseActivity {
	public static String DEVICE_VERIFICATION_EXTRA = "isDeviceVerification";

	TextView timerText;
	VerificationCountDownTimer timer;

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_verification;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		timerText = (TextView) findViewById(R.id.timertext);
		// 5 * 60 * 1000 = 300000 ms in total, with a tick every 1000 ms, so about 300 ticks.
		timer = new VerificationCountDownTimer(this, 5 * 60 * 1000, 1000);
		timer.start();
	}

	public void okButtonPressed(View view) {
		String code = ((EditText) findViewById(R.id.codeInput)).getText().toString();
		// Only an empty string is refused; text made only of spaces is sent as is.
		if (code.length() > 0)
			CloudApi.newVerifyCode(context, code).setCallback(new VerificationCallback(this, this, false)).execute();
		else
			showAlert(getString(R.string.error_title), getString(R.string.code_missing), null);
	}

	@Override
	protected void onDestroy() {
		// Cancelled here so the timer stops ticking against a screen that is being destroyed.
		timer.cancel();
		super.onDestroy();
	}
}
