/*
 * Runnable whose run does nothing; ClientStartRunnable posts it after connecting.
 */
package mobi.ixtevan.nu.fragments;

class EmptyRunnable2 implements Runnable {

    final ClientStartRunnable outer;

    EmptyRunnable2(ClientStartRunnable runnable) {
        this.outer = runnable;
    }

    public void run() {
    }
}
