// Stands for: the vCard library's entry handler (VCardEntryHandler): onStart() at the start of a
// parse, onEntryCreated(VCardEntry) for each entry made, onEnd() at the end.
package com.android.vcard;

public interface VCardEntryHandler {
	void onStart();

	void onEntryCreated(VCardEntry entry);

	void onEnd();
}
