package mobi.ixtevan.nu.fragments;

import android.os.AsyncTask;
import android.util.SparseArray;

/**
 * Runs detectCloudContacts with an empty map off the UI thread. A false result posts a toast and
 * closes the activity.
 */
class ShareTask extends AsyncTask<Void, Integer, Void> {
	final ContactShareFragment owner;

	ShareTask(final ContactShareFragment owner) {
		this.owner = owner;
	}

	protected Void shareInBackground(Void... params) {
		boolean sharing = owner.contactManager.detectCloudContacts(new SparseArray<Object>());
		if (!sharing) {
			owner.getBaseActivity().runOnUiThread(
					new NoContactsRunnable(this));
		}
		return null;
	}

	protected void onShareResult(Void result) {
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return shareInBackground((Void[])arg0);
	}

	@Override
	protected void onPostExecute(Void result) {
		onShareResult(result);
	}

	/**
	 * Runs on the UI thread before doInBackground, so showing progress here is allowed.
	 */
	@Override
	protected void onPreExecute() {
		owner.getBaseActivity().showProgress();
	}
}
