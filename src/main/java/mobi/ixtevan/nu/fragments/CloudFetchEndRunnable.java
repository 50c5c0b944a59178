/*
 * Runs on the UI thread after a cloud fetch: rebuilds the download list, then hides the activity's
 * progress indicator.
 */
package mobi.ixtevan.nu.fragments;

class CloudFetchEndRunnable implements Runnable {
	final CloudFetchEndListener outer;

	CloudFetchEndRunnable(final CloudFetchEndListener outer) {
	    this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.refreshList();
		outer.outer.getBaseActivity().hideProgress();
	}
}
