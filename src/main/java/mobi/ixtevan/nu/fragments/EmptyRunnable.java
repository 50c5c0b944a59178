/*
 * A Runnable whose run does nothing; it only holds the fragment.
 */
package mobi.ixtevan.nu.fragments;

class EmptyRunnable implements Runnable {
    final ContactDownloadFragment outer;

    EmptyRunnable(ContactDownloadFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
    }
}
