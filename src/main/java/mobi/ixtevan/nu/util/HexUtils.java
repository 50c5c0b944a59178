/*
 * Turns bytes into upper-case hexadecimal text, two digits per byte, high nibble first.
 */
package mobi.ixtevan.nu.util;

public class HexUtils {

	// ---- converts a value from 0 to 15 into an upper-case hexadecimal digit ----
	private static char toHexChar(int i) {
		if ((0 <= i) && (i <= 9)) {
			return (char) ('0' + i);
		} else {
			return (char) ('A' + (i - 10));
		}
	}

	/**
	 * The >>> acts on a sign-extended byte, so the 0x0f mask is what keeps byte -1 (0xFF) as "FF".
	 */
	public static String toHex(byte bi) {
		return new StringBuffer()
				.append(toHexChar((bi >>> 4) & 0x0f))
				.append(toHexChar(bi & 0x0f)).toString();
	}
	
	public static String toHexString(byte[] buf) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < buf.length; i++) {
			sb.append(toHex(buf[i]));
		}
		return sb.toString();
	}
}
