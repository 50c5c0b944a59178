/*
 * Runs ClientSyncFragment.connect on whichever thread executes it. The fragment runs it on a new
 * Thread.
 */
package mobi.ixtevan.nu.fragments;

class ClientConnectRunnable  implements Runnable {

    final ClientSyncFragment outer;

    ClientConnectRunnable(ClientSyncFragment fragment) {
        outer = fragment;
    }

    public void run() {
        outer.connect();
    }
}
