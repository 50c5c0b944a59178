// Stands for: the vCard library's entry (VCardEntry): one contact read from vCard text, held as an
// ez-vcard VCard.
package com.android.vcard;

import ezvcard.VCard;

public class VCardEntry {
	final VCard card;

	/**
	 * Package-private and fed an ez-vcard card, unlike the library's public VCardEntry() and
	 * VCardEntry(int vcardType) constructors.
	 */
	VCardEntry(VCard card) {
		this.card = card;
	}

	@Override
	public String toString() {
		return card.toString();
	}
}
