/*
 * Comparator over MediaFile sizes for Collections.sort. With sizes 10 and 20, compareSize returns
 * 1, so the entry of size 20 is placed first. Equal sizes return 0, and the stable sort keeps
 * their order.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

/**
 * Orders by size, largest first: the larger value sorts earlier.
 */
class SizeComparator2 implements Comparator {
	final GalleryAdapter2 adapter;
	SizeComparator2(GalleryAdapter2 a) {
	    adapter = a;
	}
	public int compareSize(MediaFile d1, MediaFile d2) {
	    if (d1.getSize() < d2.getSize())
	        return 1;
	    else if (d1.getSize() > d2.getSize())
	        return -1;
	    else
	        return 0;
	}
	@Override
	public int compare(Object b1, Object b2) {
	    return compareSize((MediaFile) b1, (MediaFile) b2);
	}
}
