/*
 * Handles a successful registration reply. onDone stores the typed email, the session token, the
 * device id and the user id from the reply. It then opens VerificationCodeActivity with
 * isDeviceVerification false, sets the login result code and finishes the registering activity.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;
import android.util.Log;

import mobi.ixtevan.app.MainActivity;
import mobi.ixtevan.app.UserProfile;
import mobi.ixtevan.app.VerificationCodeActivity;
import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.UserInfoResponse;
import mobi.ixtevan.nu.util.CloudPrefs;

class SignUpCallback extends RequestCallback {
    private final String email;
    final RegisterFragment outer;

    SignUpCallback(RegisterFragment outerFragment, BaseActivity baseActivity,
                   boolean displayProgress, String email) {
        super(baseActivity, displayProgress);
        outer = outerFragment;
        this.email = email;
    }

    public void onDone(Object obj) {
        // Calls the base handling before the reply is read.
        super.onDone(obj);
        Log.v("Talvo", "request done");
        UserInfoResponse ui = (UserInfoResponse) obj;
        CloudPrefs.setEmail(this.outer.context, email);
        CloudPrefs.setSessionToken(this.outer.context, ui.userInfo.getSessionToken());
        // The device id from the server replaces the key RegisterFragment stored before the
        // request.
        CloudPrefs.setDeviceKey(this.outer.context, ui.userInfo.getDeviceId());
        UserProfile.getInstance(this.outer.context).setCount(ui.userInfo.getUserId());
        Intent intent = new Intent(this.outer.context, VerificationCodeActivity.class);
        intent.putExtra("isDeviceVerification", false);
        // The verification screen is started before the current activity finishes, so it opens as
        // this one closes.
        this.outer.startActivity(intent);
        this.outer.getActivity().setResult(MainActivity.loginResultCode);
        this.outer.getActivity().finish();
    }
}
