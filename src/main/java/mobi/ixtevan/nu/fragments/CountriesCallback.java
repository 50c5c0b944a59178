package mobi.ixtevan.nu.fragments;

import java.util.ArrayList;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.CountryResponse;

/**
 * Stores the countries on the picker and lists each one as its name, a space, then its code.
 */
class CountriesCallback extends RequestCallback {
    final CountryPickerFragment outer;

    CountriesCallback(CountryPickerFragment outer, BaseActivity activity,
                      boolean displayProgress) {
        super(activity, displayProgress);
        this.outer = outer;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object response) {
        CountryResponse countryResponse = (CountryResponse) response;
        outer.countries = countryResponse.countryList.toArray();
        ArrayList text = new ArrayList();
        text.clear();
        // Row i of the adapter matches countries[i], which the click listener indexes directly.
        for (int i = 0; i < outer.countries.length; i++) {
            // For example, Lebanon with code "+961" gives "Lebanon +961", the name then the "+" code
            // that CountryCodeAdapter splits.
            text.add(new StringBuilder(String.valueOf(outer.countries[i].getName())).append(" ").append(outer.countries[i].getCode()).toString());
        }
        outer.countryAdapter.setItems(text);
        outer.countryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEnd() {
    }
}
