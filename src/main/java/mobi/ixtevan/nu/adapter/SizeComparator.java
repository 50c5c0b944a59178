package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

/**
 * Sorts on getSize, larger value first. Equal sizes compare as 0. The adapter field is never
 * read.
 */
class SizeComparator implements Comparator {
	final GalleryAdapter adapter;

	SizeComparator(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return  compareSizes((MediaFile)obj1, (MediaFile)obj2);
	}

	// descending order
	public int compareSizes(MediaFile m1, MediaFile m2) {
		if (m1.getSize() < m2.getSize())
			return  1;
		else
		if (m1.getSize() > m2.getSize())
			return -1;
		else
			return 0;
	}
}
