/*
 * Once sharing ends, invalidates the download grid's adapter on the UI thread so its views are
 * rebuilt, and hides the delete bar.
 */
package mobi.ixtevan.nu.fragments;

import android.view.View;

class ShareEndRunnable3 implements Runnable {
	final VideoDownloadEndShareListener listener;

	ShareEndRunnable3(VideoDownloadEndShareListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.adapter.notifyDataSetInvalidated();
		listener.fragment.deleteLayout.setVisibility(View.GONE);
	}
}
