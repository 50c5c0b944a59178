/*
 * Orders media files by name with String.compareToIgnoreCase; compare casts both arguments to
 * MediaFile, so other element types throw ClassCastException.
 */
package mobi.ixtevan.nu.adapter;

import java.util.Comparator;

import mobi.ixtevan.nu.model3.MediaFile;

class NameComparator implements Comparator {

    final GalleryAdapter4 adapter;

    NameComparator(GalleryAdapter4 adapter) {
        this.adapter = adapter;
    }

    public int compareName(MediaFile mo1, MediaFile mo2) {
        return mo1.getName().compareToIgnoreCase(mo2.getName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareName((MediaFile) o1, (MediaFile) o2);
    }
}
