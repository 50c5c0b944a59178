// Stands for: the vCard library's V2.1 parser (VCardParser_V21).
package com.android.a;

import ezvcard.VCardVersion;

public class aj extends ae {
	public aj() {
		super(VCardVersion.V2_1);
	}
}
