/*
 * On a worker thread, it connects the fragment reached through FetchDoneListener. Once connect
 * returns, it passes EmptyRunnable2 to runOnUiThread.
 */
package mobi.ixtevan.nu.fragments;

class ClientStartRunnable implements Runnable {

    final FetchDoneListener outer;

    ClientStartRunnable(FetchDoneListener listener) {
        outer = listener;
    }

    public void run() {
        outer.outer.connect();
        outer.outer.activity.runOnUiThread(new EmptyRunnable2(this));
    }
}
