/*
 * Handles a verification response that arrives without user input. It stores the user profile
 * count through CloudPrefs.setRandom, opens the home page, sets the login result code and closes
 * the verification screen.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.util.Log;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.util.CloudPrefs;

/**
 * A request callback to call when the verification status received without user interaction
 */
class VerificationCallback extends RequestCallback {
    final VerificationCodeActivity activity;
    
    VerificationCallback(VerificationCodeActivity activity, BaseActivity baseActivity, boolean displayProgress) {
        super(baseActivity, displayProgress);
        this.activity=activity;
    }
    
    @Override
    public void onResponse(Object result) {
        super.onResponse(result);
        Log.v("devuser", "request done");
        CloudPrefs.setRandom(activity.context, (long) UserProfile.getInstance(this.activity.context)
                .getCount());
        // The result is set before finish, so the calling screen receives loginResultCode.
        Intent intent = new Intent(this.activity.context, HomePageActivity.class);
        activity.startActivity(intent);
        activity.setResult(MainActivity.loginResultCode);
        activity.finish();
    }
}
