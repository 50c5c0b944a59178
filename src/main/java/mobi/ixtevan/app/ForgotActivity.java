/*
 * Password-reset screen: it reports its screen view on setup. When ok is pressed with a non-empty
 * email, it logs an event and sends a forgot-password request whose reply goes to ForgotCallback.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.util.NavigationPaths;

public class ForgotActivity extends BaseActivity
{

	@Override
	public void setupViews(Bundle savedInstanceState)
	{
		Cloud3.sendScreen(getApplicationContext(), NavigationPaths.FORGOT_PASS_PAGE);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState)
	{
		return R.layout.activity_forgot;
	}

	public void forgotButtonPressed(View v)
	{

	}
	public void okButtonPressed(View view)
	{
		EditText emailInput = (EditText) findViewById(R.id.emailInput);
		String email = emailInput.getText().toString();
		// Only an empty field is rejected here; any other text, even spaces alone, is sent as
		// typed.
		if (email.length() > 0)
		{

			Cloud3.sendEvent(context, NavigationPaths.FORGOT_PASS_EVENT, "", "");
			CloudApi.newForgotPassword(context, email).setCallback(new ForgotCallback(this, this, false)).execute();
		}
		else
		{
			showAlert("Error", "Please insert an email", null);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 2288 sets result 1 on this screen and closes it, passing the
		// outcome back to whatever opened it.
		if (requestCode == 2288)
		{
			setResult(1);
			finish();
		}
	}

}
