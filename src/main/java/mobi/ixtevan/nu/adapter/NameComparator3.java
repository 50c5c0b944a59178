/*
 * Orders MediaFile entries by getName() ignoring case, so "b.jpg" and "B.jpg" compare equal and
 * both sort after "a.jpg".
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

class NameComparator3 implements Comparator {
	final GalleryAdapter2 adapter;
	NameComparator3(GalleryAdapter2 a) {
	    adapter = a;
	}
	public int compareName(MediaFile d1, MediaFile d2) {
	    return d1.getName().compareToIgnoreCase(d2.getName());
	}
	@Override
	public int compare(Object b1, Object b2) {
	    return compareName((MediaFile) b1, (MediaFile) b2);
	}
}
