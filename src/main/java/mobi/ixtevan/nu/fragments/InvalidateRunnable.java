/*
 * Runs on the UI thread for DataChangeListener: invalidates the fragment's contact adapter and
 * hides its delete bar.
 */
package mobi.ixtevan.nu.fragments;

import android.view.View;

class InvalidateRunnable implements Runnable {
    final DataChangeListener listener;

    InvalidateRunnable(DataChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.outer.contactAdapter.notifyDataSetInvalidated();
        this.listener.outer.deleteLayout.setVisibility(View.GONE);
    }
}
