/*
 * Orders MediaFile entries by getId(), smallest first, returning -1, 0 or 1 from direct
 * comparisons. compare casts both arguments, so any other element type throws ClassCastException.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

class IdComparator4 implements Comparator {
    final GalleryAdapter2 adapter;
    IdComparator4(GalleryAdapter2 a) {
        adapter = a;
    }
    public int compareId(MediaFile d1, MediaFile d2) {
        if (d1.getId() > d2.getId())
            return 1;
        else if (d1.getId() < d2.getId())
            return -1;
        else
            return 0;
    }
    @Override
    public int compare(Object b1, Object b2) {
        return compareId((MediaFile) b1, (MediaFile) b2);
    }
}
