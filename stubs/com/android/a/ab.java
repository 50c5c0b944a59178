// Stands for: the vCard library's entry constructor (VCardEntryConstructor(int vcardType)): turns
// what a parser reads into entries and hands each to its handlers, in the order they were added.
// ez-vcard reads the version and charset from the text itself, so the vCard type is not kept.
package com.android.a;

import java.util.ArrayList;
import java.util.List;

import ezvcard.VCard;

public class ab {
	private final List<ac> handlers = new ArrayList<ac>();

	public ab(int vcardType) {
	}

	public void a(ac handler) {
		handlers.add(handler);
	}

	void entries(List<VCard> cards) {
		for (ac handler : handlers) {
			handler.a();
		}
		for (VCard card : cards) {
			f entry = new f(card);
			for (ac handler : handlers) {
				handler.a(entry);
			}
		}
		for (ac handler : handlers) {
			handler.b();
		}
	}
}
