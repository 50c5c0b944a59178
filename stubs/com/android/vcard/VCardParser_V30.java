// Stands for: the vCard library's V3.0 parser (VCardParser_V30).
package com.android.vcard;

import ezvcard.VCardVersion;

public class VCardParser_V30 extends VCardParser {
	public VCardParser_V30() {
		super(VCardVersion.V3_0);
	}
}
