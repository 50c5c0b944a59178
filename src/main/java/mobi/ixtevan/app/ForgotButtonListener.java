/*
 * Forwards a click on the forgot button to the login activity's forgotButtonPressed, passing the
 * clicked view along unchanged.
 */
package mobi.ixtevan.app;

import android.view.View;

class ForgotButtonListener implements View.OnClickListener {

    final LoginActivity activity;

    ForgotButtonListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.forgotButtonPressed(view);
    }
}
