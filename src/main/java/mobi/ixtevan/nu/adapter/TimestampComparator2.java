package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

// Package-private classes with sorting functions
class TimestampComparator2 implements Comparator {
	final GalleryAdapter3 adapter;

	TimestampComparator2(GalleryAdapter3 adapter) {
		this.adapter = adapter;
	}

	public int compare(Object o1, Object o2) {
		return compareItems((MediaFile) o1, (MediaFile) o2);
	}

	/**
	 * Ascending by getSyncTimestamp(). Equal timestamps compare as 0, so a stable sort keeps their
	 * existing order.
	 */
	public int compareItems(MediaFile item1, MediaFile item2) {
		return item1.getSyncTimestamp() > item2.getSyncTimestamp() ? 1 : item1.getSyncTimestamp() < item2
				.getSyncTimestamp() ? -1 : 0;
	}
}
