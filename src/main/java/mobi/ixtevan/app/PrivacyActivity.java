/*
 * init sets up CloudApi, then builds the policy text: the privacy text, a space, then the link
 * text. Only the link part gets a WebLinkSpan, and LinkMovementMethod makes that span respond to
 * taps. The continue button gets a PrivacyContinueListener.
 */
package mobi.ixtevan.app;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.cloud.CloudApi;

/**
 * Privacy terms with a link to the full policy; continuing leads to the help pages.
 */
public class PrivacyActivity extends BaseActivity {

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_privacy;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		CloudApi.init(context);
		SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.privacy_text)).append(" ");
		// start is read after the space is appended, so the span covers exactly the link text.
		// Example: a 20-character privacy text plus the space gives start 21.
		int start = text.length();
		text.append(getString(R.string.privacy_link));
		text.setSpan(new WebLinkSpan(this), start, text.length(), 0);
		TextView policy = (TextView) findViewById(R.id.privacytext);
		policy.setText(text);
		policy.setMovementMethod(LinkMovementMethod.getInstance());
		findViewById(R.id.continuebutton).setOnClickListener(new PrivacyContinueListener(this));
	}
}
