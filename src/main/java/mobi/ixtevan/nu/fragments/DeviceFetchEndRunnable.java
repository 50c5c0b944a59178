/*
 * Once a device fetch ends, refills the smart-sync fragment's grid on the UI thread and then hides
 * the host's loader.
 */
package mobi.ixtevan.nu.fragments;

class DeviceFetchEndRunnable implements Runnable {
	final DeviceFetchEndListener listener;

	DeviceFetchEndRunnable(DeviceFetchEndListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.populateGrid();
		listener.fragment.getHostActivity().hideLoader();
	}
}
