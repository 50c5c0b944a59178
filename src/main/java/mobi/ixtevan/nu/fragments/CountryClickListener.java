package mobi.ixtevan.nu.fragments;

import android.view.View;
import android.widget.AdapterView;

class CountryClickListener implements AdapterView.OnItemClickListener {
    final CountryPickerFragment outer;

    CountryClickListener(CountryPickerFragment countryPickerFragment) {
        this.outer = countryPickerFragment;
    }

    /**
     * Position i indexes countries directly, so rows must stay in array order; the picker then
     * closes.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.outer.selectedCode = this.outer.countries[i].getCode();
        this.outer.closeCountryPicker();
    }
}
