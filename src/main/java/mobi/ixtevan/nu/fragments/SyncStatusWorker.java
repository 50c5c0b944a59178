package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Message2;

class SyncStatusWorker implements Runnable {
	final SyncStatusListener2 outer;
	private final Message2 message;

	SyncStatusWorker(final SyncStatusListener2 outer, final Message2 message) {
	    this.outer = outer;
	    this.message = message;
	}

	/**
	 * Sequence 4 (SMS) starts the upload again on this background thread. Other sequences are
	 * ignored.
	 */
	@Override
	public void run() {
		switch (message.sequence) {
		case 4:
			outer.outer.syncManager.startUpload();
			break;
		default:
			break;
		}
	}
}
