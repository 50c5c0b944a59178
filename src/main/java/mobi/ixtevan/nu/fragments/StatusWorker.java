package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Message2;

class StatusWorker implements Runnable {
	final StatusUpdateListener2 outer;
	private final Message2 message;

	StatusWorker(final StatusUpdateListener2 outer, final Message2 message) {
	    this.outer = outer;
	    this.message = message;
	}

	/**
	 * Sequence 4 (SMS) starts the download again from this background thread. Other sequences
	 * are ignored.
	 */
	@Override
	public void run() {
		switch (message.sequence) {
		case 4:
			outer.outer.syncManager.startDownload();
			break;
		default:
			break;
		}
	}
}
