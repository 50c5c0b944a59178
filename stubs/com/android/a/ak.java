// Stands for: the vCard library's V3.0 parser (VCardParser_V30).
package com.android.a;

import ezvcard.VCardVersion;

public class ak extends ae {
	public ak() {
		super(VCardVersion.V3_0);
	}
}
