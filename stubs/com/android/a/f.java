// Stands for: the vCard library's entry (VCardEntry): one contact read from vCard text, held as an
// ez-vcard VCard.
package com.android.a;

import ezvcard.VCard;

public class f {
	final VCard card;

	f(VCard card) {
		this.card = card;
	}

	@Override
	public String toString() {
		return card.toString();
	}
}
