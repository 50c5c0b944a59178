// Stands for: the vCard library's parser (VCardParser): addInterpreter adds the entry constructor
// to feed, parse(InputStream) parses the text with ez-vcard. A vCard of another version than the parser's
// throws, before any entry is handed on.
package com.android.vcard;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

public abstract class VCardParser {
	private final VCardVersion version;
	private VCardEntryConstructor constructor;

	VCardParser(VCardVersion version) {
		this.version = version;
	}

	public void addInterpreter(VCardEntryConstructor constructor) {
		// Keeps only the last constructor given; the library's parser adds each interpreter to a
		// list and feeds them all.
		this.constructor = constructor;
	}

	public void parse(InputStream in) throws IOException {
		List<VCard> cards = Ezvcard.parse(in).all();
		for (VCard card : cards) {
			if (card.getVersion() != version) {
				throw new IOException("vCard " + card.getVersion() + " given to a " + version + " parser");
			}
		}
		constructor.entries(cards);
	}
}
