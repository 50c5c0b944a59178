package mobi.ixtevan.nu.fragments;

class ReloadOnFinish implements Runnable {
	final CalendarDownloadFetchEndListener outer;

	ReloadOnFinish(CalendarDownloadFetchEndListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// The list is refilled first, then the host's progress indicator is hidden.
		outer.outer.populateList();
		outer.outer.getBaseActivity().hideLoading();
	}
}
