/*
 * Rebuilds SmartSyncFragment2's list, then hides the spinner shown during the device scan.
 */
package mobi.ixtevan.nu.fragments;

class SmartSyncRefreshTask implements Runnable {
	final SmartSyncListener owner;

	SmartSyncRefreshTask(SmartSyncListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.populateList();
		owner.owner.getBaseActivity().hideLoading();
	}
}
