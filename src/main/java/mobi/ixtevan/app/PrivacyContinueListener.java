/*
 * Continue button on the privacy screen: it opens MainActivity and finishes the privacy activity,
 * so back does not return to it.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.view.View;

class PrivacyContinueListener implements View.OnClickListener {

    final PrivacyActivity activity;

    PrivacyContinueListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
