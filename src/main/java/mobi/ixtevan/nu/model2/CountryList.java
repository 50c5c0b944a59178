/*
 * toArray returns the stored array itself, not a copy, so callers share it. The array starts empty
 * rather than null until setItems replaces it.
 */
package mobi.ixtevan.nu.model2;

/**
 * The country list of a CountryResponse: the countrycount it gave and the countries in reply order.
 */
public class CountryList {
	private ReplyStatus replyStatus;
	private int countryCount;
	private Country[] items = new Country[0];

	public void setReplyStatus(ReplyStatus replyStatus) {
		this.replyStatus = replyStatus;
	}

	public void setCountryCount(int countryCount) {
		this.countryCount = countryCount;
	}

	public void setItems(Country[] items) {
		this.items = items;
	}

	public Country[] toArray() {
		return items;
	}
}
