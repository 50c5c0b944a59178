/*
 * Orders media files by ascending id, answering 1, -1 or 0 from explicit comparisons, which cannot
 * overflow the way subtracting two ids could.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

class IdComparator implements Comparator {

    final GalleryAdapter4 adapter;

    IdComparator(GalleryAdapter4 adapter) {
        this.adapter = adapter;
    }

    public int compareId(MediaFile mo1, MediaFile mo2) {
        if (mo1.getId() > mo2.getId()) {
            return 1;
        } else if (mo1.getId() < mo2.getId()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareId((MediaFile) o1, (MediaFile) o2);
    }
}
