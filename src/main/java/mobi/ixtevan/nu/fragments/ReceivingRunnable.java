/*
 * Sets the status text to connection_receiving on the UI thread; connect posts it after sending
 * START.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;

class ReceivingRunnable implements Runnable {

    final ClientSyncFragment outer;

    ReceivingRunnable(ClientSyncFragment fragment) {
        outer = fragment;
    }

    public void run() {
        outer.statusText.setText(outer.getResources().getString(R.string.connection_receiving));
    }
}
