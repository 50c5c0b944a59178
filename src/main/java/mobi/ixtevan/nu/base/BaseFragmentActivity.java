/*
 * Places a single BaseFragment in R.id.fragmentcontainer of the activity_fragment layout, then
 * runs BaseActivity's view hooks and its own two. It also offers the support fragment manager's
 * back-stack listener registration under two names.
 */
package mobi.ixtevan.nu.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

import mobi.ixtevan.app.R;

/**
 * A screen that shows the one fragment createFragment gives. Subclasses set up in setUp,
 * onCreateScreen or initialize, all called once the fragment is placed.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

	/**
	 * Called on every initViews, so it must return a fresh fragment each time.
	 */
	protected abstract BaseFragment createFragment();

	public int getLayoutResourceId(Bundle savedInstanceState) {
		return R.layout.activity_fragment;
	}

	public void initViews(Bundle savedInstanceState) {
		// replace, so a fragment restored with the activity gives way to the one createFragment keeps
		getFragmentManager().beginTransaction().replace(R.id.fragmentcontainer, createFragment()).commit();
		// commit only schedules the transaction, so the fragment may not be attached yet when
		// these hooks run.
		super.initViews(savedInstanceState);
		setUp(savedInstanceState);
		onCreateScreen(savedInstanceState);
	}

	public void setUp(Bundle savedInstanceState) {
	}

	public void onCreateScreen(Bundle savedInstanceState) {
	}

	/**
	 * getEventSource().addListener(l) and getCustomActionBar().addTab(l) both add a back-stack
	 * listener, as getSupportFragmentManager().addOnBackStackChangedListener(l) does.
	 */
	public BaseFragmentActivity getEventSource() {
		// Both return this, so the listener calls below land on this activity.
		return this;
	}

	public BaseFragmentActivity getCustomActionBar() {
		return this;
	}

	public void addListener(OnBackStackChangedListener listener) {
		getSupportFragmentManager().addOnBackStackChangedListener(listener);
	}

	public void addTab(OnBackStackChangedListener listener) {
		getSupportFragmentManager().addOnBackStackChangedListener(listener);
	}
}
