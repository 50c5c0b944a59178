/*
 * Orders MediaFile items alphabetically by name, ignoring case. A null name on the first item
 * throws NullPointerException.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

class NameComparator4 implements Comparator {
	final GalleryAdapter3 adapter;

	NameComparator4(GalleryAdapter3 adapter) {
		this.adapter = adapter;
	}

	public int compare(Object o1, Object o2) {
		return compareItems((MediaFile) o1, (MediaFile) o2);
	}

	public int compareItems(MediaFile item1, MediaFile item2) {
		return item1.getName().compareToIgnoreCase(item2.getName());
	}
}
