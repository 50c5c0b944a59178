/*
 * A Runnable holding a ContactDownloadFragment whose run does nothing.
 */
package mobi.ixtevan.nu.fragments;

class NoopRunnable implements Runnable {
    final ContactDownloadFragment outer;

    NoopRunnable(ContactDownloadFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
    }
}
