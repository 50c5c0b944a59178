/*
 * Completes a login request. It saves the session token, device key, country code and the entered
 * email in CloudPrefs, then branches on the verification status. A positive status stores the
 * response's random value, cast to int, as the profile count and starts VerificationCodeActivity
 * for device verification under the login request code. A status of zero or below stores the
 * random value in CloudPrefs, opens the home page, reports the login result code and closes the
 * login screen.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.util.Log;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.UserInfoResponse;
import mobi.ixtevan.nu.util.CloudPrefs;

class LoginResponseCallback extends RequestCallback {

    final LoginActivity activity;
    private final String email;

    LoginResponseCallback(LoginActivity activity, BaseActivity host, boolean displayProgress, String email) {
        super(host, displayProgress);
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onResponse(Object result) {
        super.onResponse(result);
        Log.v("devlog", "request done");
        UserInfoResponse response = (UserInfoResponse) result;
        CloudPrefs.setSessionToken(activity.context, response.userInfo.getSessionToken());
        CloudPrefs.setDeviceKey(activity.context, response.userInfo.getDeviceKey());
        CloudPrefs.setCountryCode(activity.context, response.userInfo.getCountryCode());
        CloudPrefs.setEmail(activity.context, email);

        if (response.userInfo.getVerificationStatus() > 0) {
            UserProfile.getInstance(activity.context).setCount((int) response.userInfo.getRandom());
            Intent intent = new Intent(activity.context, VerificationCodeActivity.class);
            intent.putExtra(VerificationCodeActivity.DEVICE_VERIFICATION_EXTRA, true);
            activity.startActivityForResult(intent, MainActivity.loginRequestCode);
        } else {
            CloudPrefs.setRandom(activity.context, response.userInfo.getRandom());
            Intent intent = new Intent(activity.context, HomePageActivity.class);
            activity.startActivity(intent);
            // The result is set before finish so the activity that started the login receives it.
            activity.setResult(MainActivity.loginResultCode);
            activity.finish();
        }

    }
}
