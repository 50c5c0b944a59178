/*
 * Clickable text span on the privacy screen. It opens WebActivity with the privacy policy URL from
 * CloudApi as its link extra, and the privacy activity stays open beneath it.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import mobi.ixtevan.nu.cloud.CloudApi;

class WebLinkSpan extends ClickableSpan {

    final PrivacyActivity activity;

    WebLinkSpan(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent myIntent = new Intent(activity, WebActivity.class);
        myIntent.putExtra(WebActivity.LINK_EXTRA, CloudApi.privacyPolicyUrl);
        activity.startActivity(myIntent);
    }
}
