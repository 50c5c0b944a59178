// Stands for: the vCard library's entry handler (VCardEntryHandler): a() at the start of a parse,
// a(f) for each entry made, b() at the end.
package com.android.a;

public interface ac {
	void a();

	void a(f entry);

	void b();
}
