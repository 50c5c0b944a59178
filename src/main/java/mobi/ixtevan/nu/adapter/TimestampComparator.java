/*
 * Orders MediaFile objects by getModifiedDate, smaller value first, e.g. 100 before 250; equal
 * values compare as 0.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

class TimestampComparator implements Comparator {
	final GalleryAdapter adapter;

	TimestampComparator(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return  compareTimestamps((MediaFile)obj1, (MediaFile)obj2);
	}
	
	public int compareTimestamps(MediaFile m1, MediaFile m2) {
		if (m1.getModifiedDate() > m2.getModifiedDate())
			return  1;
		else
		if (m1.getModifiedDate() < m2.getModifiedDate())
			return -1;
		else
			return 0;
	}
}
