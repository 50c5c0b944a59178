/*
 * Builds a CountryList from a country reply. The inherited status and an optional count go onto
 * the list, then each entry of the required "countries" array becomes a Country of name and code.
 */
package mobi.ixtevan.nu.model;

import mobi.ixtevan.nu.model2.CountryList;
import mobi.ixtevan.nu.model2.Country;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryResponse extends ApiResponse {

    public CountryList countryList = new CountryList();
	@Override
	public void onResponse(int statusCode, String response) throws JSONException {
		super.onResponse(statusCode, response);
		// The inherited status is read only after the superclass call has handled the response.
		countryList.setReplyStatus(status);

		JSONObject json = new JSONObject(response);

        // Read as a string and parsed; absent leaves the count unchanged, non-numeric throws
        // NumberFormatException.
        String countrycount = (json.has("countrycount") ? json.getString("countrycount") : "") ;

        if (countrycount.length() > 0) countryList.setCountryCount(Integer.parseInt(countrycount));

        JSONArray jsonArray = json.getJSONArray("countries");
		// Sized from the JSON array so the countries keep server order. A missing "countries" key
		// makes getJSONArray throw JSONException, which leaves the list with its status and count
		// but no items set.
		Country[] countries = new Country[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			String name = (jsonObj.has("name") ? jsonObj.getString("name") : "");
			String shortname = (jsonObj.has("code") ? jsonObj.getString("code") : "");
			Country country = new Country(name, shortname);
            countries[i] = country;
		}
		countryList.setItems(countries);
	}

}
