/*
 * Orders MediaFile entries by getCreationDate(), earliest first, for Collections.sort. compare
 * casts both arguments, so a list holding any other type throws ClassCastException.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

class DateComparator implements Comparator {
	final GalleryAdapter2 adapter;
	DateComparator(GalleryAdapter2 a) {
	    adapter = a;
	}
	public int compareDate(MediaFile d1, MediaFile d2) {
	    if (d1.getCreationDate() > d2.getCreationDate())
	        return 1;
	    else if (d1.getCreationDate() < d2.getCreationDate())
	        return -1;
	    else
	        return 0;
	}
	@Override
	public int compare(Object b1, Object b2) {
	    return compareDate((MediaFile) b1, (MediaFile) b2);
	}
}
