/*
 * Country-code picker screen. onViewReady requests the country list and gives the list an empty
 * CountryCodeAdapter, which CountriesCallback fills with "name code" rows when the reply arrives.
 * It also adds CountryTextWatcher to the text entry. CountryClickListener stores the tapped
 * country's code in selectedCode and closes the picker by popping the back stack.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.adapter.CountryCodeAdapter;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model2.Country;
import mobi.ixtevan.nu.cloud.CloudApi;

public class CountryPickerFragment extends BaseFragment {
    /**
     * Package-private so CountriesCallback can fill it.
     */
    CountryCodeAdapter countryAdapter;
    /**
     * Null until the countries request succeeds; CountryClickListener indexes it by row position.
     */
    Country[] countries;
    CloudApi countryService;
    private EditText countryEntry;
    RequestCallback countryCallback;
    private ListView countriesList;
    /**
     * Returned by getSelectedCode when no country has been tapped.
     */
    String selectedCode = "+961";


    final void closeCountryPicker() {
        // Closes the picker by popping the top back-stack entry.
        getBaseActivity().getSupportFragmentManager().popBackStack();
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    public void onViewReady(Bundle savedInstanceState) {
        this.countryEntry = (EditText) findView(R.id.countryentry);
        this.countriesList = (ListView) findView(R.id.countrieslist);
        countryCallback = new CountriesCallback(this,getBaseActivity(), false);
        CloudApi.newCountries(this.context).setCallback(countryCallback).execute();
        // The adapter starts with an empty list; CountriesCallback.onSuccess replaces its items
        // and notifies it.
        countryAdapter = new CountryCodeAdapter(this.context, R.layout.item_country_autocomplete, new ArrayList());
        this.countriesList.setAdapter(this.countryAdapter);
        this.countryEntry.addTextChangedListener(new CountryTextWatcher(this));

        this.countriesList.setOnItemClickListener(new CountryClickListener(this));
    }

    public int getLayoutId(Bundle state) {
        return R.layout.fragment_phonecodes;
    }

    public void onCreated(Bundle savedInstanceState) {
    }

    public void onStarted(Bundle savedInstanceState) {
    }
}
