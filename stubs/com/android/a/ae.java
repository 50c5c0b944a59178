// Stands for: the vCard library's parser (VCardParser): a(ab) adds the entry constructor to feed,
// a(InputStream) parses the text with ez-vcard. A vCard of another version than the parser's
// throws, before any entry is handed on.
package com.android.a;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

public abstract class ae {
	private final VCardVersion version;
	private ab constructor;

	ae(VCardVersion version) {
		this.version = version;
	}

	public void a(ab constructor) {
		this.constructor = constructor;
	}

	public void a(InputStream in) throws IOException {
		List<VCard> cards = Ezvcard.parse(in).all();
		for (VCard card : cards) {
			if (card.getVersion() != version) {
				throw new IOException("vCard " + card.getVersion() + " given to a " + version + " parser");
			}
		}
		constructor.entries(cards);
	}
}
