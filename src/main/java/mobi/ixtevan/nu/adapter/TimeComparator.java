package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

/**
 * Orders media by time, smallest first. It compares rather than subtracts, so large values cannot
 * overflow the int result.
 */
class TimeComparator implements Comparator {

    final GalleryAdapter4 adapter;

    TimeComparator(GalleryAdapter4 adapter) {
        this.adapter = adapter;
    }

    public int compareTime(MediaFile mo1, MediaFile mo2) {
        if (mo1.getSyncTimestamp() > mo2.getSyncTimestamp()) {
            return 1;
        } else if (mo1.getSyncTimestamp() < mo2.getSyncTimestamp()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareTime((MediaFile) o1, (MediaFile) o2);
    }
}
