/*
 * Settings screen that shows tutorial pages in a ViewPager. init reports the screen view first,
 * then finds the pager and page indicator and sets the page-change listener before the adapter.
 * The adapter is built with the support fragment manager.
 */
package mobi.ixtevan.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.util.NavigationPaths;

/**
 * The help pages again, opened from the settings.
 */
public class TutorialActivity extends BaseActivity {
	boolean initialized = false;
	ViewPager pager;
	ViewGroup pageIndicator;

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_tutorial;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Cloud3.sendScreen(getApplicationContext(), NavigationPaths.SETTINGS_TUTORIAL_PAGE);
		pager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (ViewGroup) findViewById(R.id.pageindicator);
		pager.setOnPageChangeListener(new TutorialPageChangeListener(this));
		pager.setAdapter(new TutorialPagerAdapter(this, getSupportFragmentManager()));
	}
}
