// Stands for: the vCard library's entry constructor (VCardEntryConstructor(int vcardType)): turns
// what a parser reads into entries and hands each to its handlers, in the order they were added
// with addEntryHandler.
// ez-vcard reads the version and charset from the text itself, so the vCard type is not kept.
package com.android.vcard;

import java.util.ArrayList;
import java.util.List;

import ezvcard.VCard;

public class VCardEntryConstructor {
	private final List<VCardEntryHandler> handlers = new ArrayList<VCardEntryHandler>();

	public VCardEntryConstructor(int vcardType) {
	}

	public void addEntryHandler(VCardEntryHandler handler) {
		handlers.add(handler);
	}

	/**
	 * Runs only after the whole text is parsed; the library's constructor hands each entry on as
	 * its vCard ends.
	 */
	void entries(List<VCard> cards) {
		for (VCardEntryHandler handler : handlers) {
			handler.onStart();
		}
		for (VCard card : cards) {
			VCardEntry entry = new VCardEntry(card);
			for (VCardEntryHandler handler : handlers) {
				handler.onEntryCreated(entry);
			}
		}
		for (VCardEntryHandler handler : handlers) {
			handler.onEnd();
		}
	}
}
