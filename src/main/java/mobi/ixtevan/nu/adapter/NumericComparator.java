package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

/**
 * Orders media by size, largest first. The reversed comparisons make it descending, unlike the
 * other comparators here.
 */
class NumericComparator implements Comparator {

    final GalleryAdapter4 adapter;

    NumericComparator(GalleryAdapter4 adapter) {
        this.adapter = adapter;
    }

    public int compareNumeric(MediaFile mo1, MediaFile mo2) {
        if (mo1.getSize() < mo2.getSize()) {
            return 1;
        } else if (mo1.getSize() > mo2.getSize()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNumeric((MediaFile) o1, (MediaFile) o2);
    }
}
