/*
 * On the UI thread, shows the manager's selectedCount followed by the fragment's count suffix,
 * then hides the progress indicator.
 */
package mobi.ixtevan.nu.fragments;

class SyncCountRunnable implements Runnable {
	final SyncCountListener outer;

	SyncCountRunnable(final SyncCountListener outer) {
	    this.outer = outer;
	}

	@Override
	public void run() {
		String text = String.valueOf(outer.outer.syncManager.selectedCount) + outer.outer.countSuffix;
   		outer.outer.countView.setText(text);
		outer.outer.getBaseActivity().hideProgress();}
}
