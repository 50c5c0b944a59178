/*
 * Orders MediaFile items by server id, ascending. Both arguments are cast to MediaFile, so other
 * types throw ClassCastException.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

class IdComparator5 implements Comparator {
	final GalleryAdapter3 adapter;

	IdComparator5(GalleryAdapter3 adapter) {
		this.adapter = adapter;
	}

	public int compare(Object o1, Object o2) {
		return compareItems((MediaFile) o1, (MediaFile) o2);
	}

	public int compareItems(MediaFile item1, MediaFile item2) {
		// For example, ids 7 and 3 give 1, so the item with id 3 sorts first. Equal ids give 0.
		return item1.getServerId() > item2.getServerId() ? 1 : item1.getServerId() < item2
				.getServerId() ? -1 : 0;
	}
}
