/*
 * On the UI thread, rebuilds the unsynced-message list after a device fetch and hides the progress
 * indicator.
 */
package mobi.ixtevan.nu.fragments;

class DeviceFetchRunnable implements Runnable {
	final DeviceFetchListener outer;

	DeviceFetchRunnable(final DeviceFetchListener outer) {
	    this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.refreshList();
		outer.outer.getBaseActivity().hideProgress();
	}
}
