package mobi.ixtevan.nu.fragments;

class ReloadOnFinish implements Runnable {
	final ShareRefreshListener outer;

	ReloadOnFinish(ShareRefreshListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// The sync buttons are rebound first, then the host's progress indicator is hidden.
		outer.fragment.bindSyncButtons();
		outer.fragment.getHostActivity().hideProgress();
	}
}
