/*
 * After a cloud fetch ends, rebuilds the fragment's grid through the stored listener, then hides
 * the host activity's loader.
 */
package mobi.ixtevan.nu.fragments;

class CloudFetchEndRunnable2 implements Runnable {
	final VideoDownloadEndCloudFetchListener listener;

	CloudFetchEndRunnable2(VideoDownloadEndCloudFetchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.populateGrid();
		listener.fragment.getHostActivity().hideLoader();
	}
}
