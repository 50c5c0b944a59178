/*
 * Implements only afterTextChanged. After each edit it lower-cases the typed text, searches the
 * fragment's countries array in order for a case-insensitive prefix match, and moves the list
 * selection to that index.
 */
package mobi.ixtevan.nu.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import mobi.ixtevan.app.R;

/**
 * Scrolls the country list to the first country whose name starts with the typed text. The rows
 * keep their order, so a row's position still indexes countries.
 */
class CountryTextWatcher implements TextWatcher {
    final CountryPickerFragment outer;

    CountryTextWatcher(CountryPickerFragment outer) {
        this.outer = outer;
    }

    public void afterTextChanged(Editable s) {
        String text = s.toString().toLowerCase();
        // A null array ends the loop at once, and no match leaves the selection unchanged. Empty
        // text matches every name, so clearing the field selects index 0 when the array is not
        // empty.
        for (int i = 0; outer.countries != null && i < outer.countries.length; i++) {
            if (outer.countries[i].getName().toLowerCase().startsWith(text)) {
                ((ListView) outer.findView(R.id.countrieslist)).setSelection(i);
                // Returning on the first hit means the lowest index wins, e.g. typing "a" picks
                // the earliest matching name in array order.
                return;
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
