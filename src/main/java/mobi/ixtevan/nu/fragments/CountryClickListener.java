package mobi.ixtevan.nu.fragments;

import android.view.View;
import android.widget.AdapterView;

class CountryClickListener implements AdapterView.OnItemClickListener {
    final CountryPickerFragment outer;

    CountryClickListener(CountryPickerFragment countryPickerFragment) {
        this.outer = countryPickerFragment;
    }

    /**
     * The position indexes countries directly, so rows must stay in array order; the picker then
     * closes.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.outer.selectedCode = this.outer.countries[position].getCode();
        this.outer.closeCountryPicker();
    }
}
