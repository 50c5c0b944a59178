// Stands for: the vCard library's V2.1 parser (VCardParser_V21).
package com.android.vcard;

import ezvcard.VCardVersion;

public class VCardParser_V21 extends VCardParser {
	public VCardParser_V21() {
		super(VCardVersion.V2_1);
	}
}
