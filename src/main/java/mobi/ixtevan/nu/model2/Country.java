/*
 * Immutable pair of a country's name and code, both set once in the constructor.
 */
package mobi.ixtevan.nu.model2;

public class Country {
	private String name;
	private String code;

	public Country(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
