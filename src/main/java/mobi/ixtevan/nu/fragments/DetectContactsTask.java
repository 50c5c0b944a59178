/*
 * Wraps ContactShareFragment's contact detection in an AsyncTask. onPreExecute shows progress on
 * the UI thread, doInBackground forwards to detectInBackground, and onPostExecute forwards to
 * onDetectResult, which only calls the base class.
 */
package mobi.ixtevan.nu.fragments;

import android.os.AsyncTask;
import android.util.SparseArray;

/**
 * Runs detectCloudContacts with an empty map off the UI thread. A false result posts a toast and
 * closes the activity.
 */
class DetectContactsTask extends AsyncTask<Void, Integer, Void> {
	final ContactShareFragment owner;

	DetectContactsTask(final ContactShareFragment owner) {
		this.owner = owner;
	}

	protected Void detectInBackground(Void... params) {
		boolean detected = owner.contactManager.detectCloudContacts(new SparseArray<Object>());
		// This runs on the background thread, so the failure handling is posted through
		// runOnUiThread instead of touching the UI here.
		if (!detected) {
			owner.getBaseActivity().runOnUiThread(
					new NoContactsRunnable(this));
		}
		// The success path does nothing beyond returning.
		return null;
	}

	protected void onDetectResult(Void result) {
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return detectInBackground(arg0);
	}

	@Override
	protected void onPostExecute(Void result) {
		onDetectResult(result);
	}

	/**
	 * Runs on the UI thread before doInBackground, so showing progress here is allowed.
	 */
	@Override
	protected void onPreExecute() {
		owner.getBaseActivity().showProgress();
	}
}
