package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

class SizeComparator3 implements Comparator {
	final GalleryAdapter3 adapter;

	SizeComparator3(GalleryAdapter3 adapter) {
		this.adapter = adapter;
	}

	public int compare(Object o1, Object o2) {
		return compareItems((MediaFile) o1, (MediaFile) o2);
	}

	/**
	 * Largest getSize() first. Ties return 0 and keep their existing order.
	 */
	public int compareItems(MediaFile item1, MediaFile item2) {
		// Descending order
		return item1.getSize() < item2.getSize() ? 1 : item1.getSize() > item2
				.getSize() ? -1 : 0;
	}
}
