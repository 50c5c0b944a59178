/*
 * Both buttons start their screen for a result using loginRequestCode. onActivityResult finishes
 * this activity only when the result code is loginResultCode, whatever request it answers. Any
 * other result, such as Back, leaves the help pages showing. The pager gets a HelpPagerAdapter,
 * and a MainPageChangeListener that holds this activity.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import mobi.ixtevan.nu.base.BaseActivity;

/**
 * The help pages, with the way on to log in or register. A login or registration that ends in
 * loginResultCode closes this screen.
 */
public class MainActivity extends BaseActivity {
	/** Request code of the screens that log in; the result code they end with once logged in. */
	public static int loginRequestCode = 1442;
	public static int loginResultCode = 1443;

	boolean initialized = false;
	ViewPager pager;
	ViewGroup pageIndicator;

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_main;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		pager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (ViewGroup) findViewById(R.id.pageindicator);
		pager.setOnPageChangeListener(new MainPageChangeListener(this));
		pager.setAdapter(new HelpPagerAdapter(this, getSupportFragmentManager()));
	}

	public void loginClicked(View view) {
		startActivityForResult(new Intent(context, LoginActivity.class), loginRequestCode);
	}

	public void registerClicked(View view) {
		startActivityForResult(new Intent(context, RegisterActivity.class), loginRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: after a verified device, LoginActivity ends with 1443, which equals
		// loginResultCode, so this screen finishes too. After the forgot-password path it ends
		// with 1, so the help pages stay.
		if (resultCode == loginResultCode)
			finish();
	}
}
