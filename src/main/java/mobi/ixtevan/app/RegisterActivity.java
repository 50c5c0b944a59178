/*
 * setUp subscribes countryCodeListener to the AccountManager's countryCodeUpdated topic before it
 * asks for a refresh, so an update that the refresh triggers is not missed. When the user leaves
 * the picker, RegisterBackStackListener writes the choice into the form. onDestroy unsubscribes
 * the same listener instance.
 */
package mobi.ixtevan.app;

import android.os.Bundle;

import mobi.ixtevan.calendarsync.managers.AccountManager;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.BaseFragmentActivity;
import mobi.ixtevan.nu.fragments.CountryPickerFragment;
import mobi.ixtevan.nu.fragments.RegisterFragment;
import mobi.ixtevan.nu.util.NavigationPaths;

/**
 * Hosts the sign-up form and, over it, the country code picker. The form takes the country code
 * the server gives for this phone's SIM until the user picks one.
 */
public class RegisterActivity extends BaseFragmentActivity {
	/**
	 * RegisterBackStackListener sets this when the picker closes, and nothing shown here sets it
	 * back to false.
	 */
	boolean countryPicked = false;
	RegisterFragment registerFragment;
	CountryPickerFragment countryFragment = new CountryPickerFragment();
	AccountManager accountManager;
	/**
	 * The listener is kept in a field so that onDestroy can unsubscribe the exact instance that
	 * setUp subscribed.
	 */
	private CountryCodeListener countryCodeListener = new CountryCodeListener(this);

	@Override
	protected BaseFragment createFragment() {
		if (registerFragment == null)
			registerFragment = new RegisterFragment();
		return registerFragment;
	}

	@Override
	public void setUp(Bundle savedInstanceState) {
		Cloud3.sendScreen(context, NavigationPaths.REGISTRATION_PAGE);
		getSupportFragmentManager().addOnBackStackChangedListener(new RegisterBackStackListener(this));
		accountManager = AccountManager.getInstance(context);
		accountManager.subscribe("countryCodeUpdated", countryCodeListener);
		accountManager.refreshCountryCode();
	}

	/**
	 * Opens the country picker over the form and returns the code picked in it so far.
	 */
	public String showCountryPicker() {
		getSupportFragmentManager().beginTransaction().add(R.id.fragmentcontainer, countryFragment, "COUNTRY").addToBackStack("COUNTRY").commit();
		// commit() is asynchronous, so the value read here is the picker's selection before this
		// opening, not a choice made in it.
		return countryFragment.getSelectedCode();
	}

	@Override
	protected void onDestroy() {
		// accountManager is assigned in setUp, so this assumes setUp has run.
		accountManager.unsubscribe("countryCodeUpdated", countryCodeListener);
		super.onDestroy();
	}
}
