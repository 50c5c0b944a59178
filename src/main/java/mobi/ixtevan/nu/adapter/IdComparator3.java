/*
 * Orders MediaFile objects by getId, smallest first, e.g. 4 before 9. Equal ids compare as 0, and
 * any other element type throws ClassCastException.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

class IdComparator3 implements Comparator {
	final GalleryAdapter adapter;

	IdComparator3(GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return  compareIds((MediaFile)obj1, (MediaFile)obj2);
	}
	
	public int compareIds(MediaFile m1, MediaFile m2) {
		if (m1.getId() > m2.getId())
			return  1;
		else
		if (m1.getId() < m2.getId())
			return -1;
		else
			return 0;
	}

}
