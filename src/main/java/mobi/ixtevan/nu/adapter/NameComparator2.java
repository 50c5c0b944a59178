/*
 * Orders MediaFile objects by name, ignoring case, so "apple" and "Apple" compare as 0 and "b"
 * follows "A"; a null name throws.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

class NameComparator2 implements Comparator {
	final GalleryAdapter adapter;

	NameComparator2(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return  compareTitles((MediaFile)obj1, (MediaFile)obj2);
	}
	
	public int compareTitles(MediaFile m1, MediaFile m2) {
		return m1.getName().compareToIgnoreCase(m2.getName());
	}
}
