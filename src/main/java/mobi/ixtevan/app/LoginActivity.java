/*
 * okButtonPressed reads both fields and rejects empty input with an alert. It then logs a login
 * event and sends a CloudApi login request, which LoginResponseCallback handles. onActivityResult
 * closes this screen in two cases: when the forgot-password screen returns, or when a started
 * screen ends with MainActivity.loginResultCode.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.util.NavigationPaths;
import mobi.ixtevan.nu.util.NetworkUtil;

/**
 * Log in with email and password; a new device goes through code verification first.
 */
public class LoginActivity extends BaseActivity {

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_login;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Cloud3.sendScreen(getApplicationContext(), NavigationPaths.LOGIN_PAGE);
		findViewById(R.id.buttonforgot).setOnClickListener(new ForgotButtonListener(this));
	}

	public void okButtonPressed(View view) {
		String email = ((EditText) findViewById(R.id.emailInput)).getText().toString();
		String password = ((EditText) findViewById(R.id.passwordInput)).getText().toString();
		// length() <= 0 matches only empty strings, so input made only of whitespace passes this
		// check and is sent.
		if (email.length() <= 0 || password.length() <= 0) {
			showAlert(getString(R.string.error_title), getString(R.string.login_missing), null);
			return;
		}
		Cloud3.sendEvent(context, NavigationPaths.LOGIN_EVENT, "", "");
		// The request carries the NetworkUtil.hashPassword result instead of the typed text, and
		// Build.MODEL as the device name. The email is passed to the callback as well.
		CloudApi.newLogin(context, email, NetworkUtil.hashPassword(password), Build.MODEL)
				.setCallback(new LoginResponseCallback(this, this, false, email)).execute();
	}

	public void forgotButtonPressed(View view) {
		// Request code 2288 identifies the forgot-password screen, which lets onActivityResult
		// tell its result apart from the others.
		startActivityForResult(new Intent(context, ForgotActivity.class), 2288);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request 2288 finishes this screen and reports result code 1 to the caller.
		if (requestCode == 2288)
		{
			setResult(1);
			finish();
		}
		// A verified device closes the login as well, passing the result on.
		else if (resultCode == MainActivity.loginResultCode)
		{
			setResult(MainActivity.loginResultCode);
			finish();
		}
	}
}
