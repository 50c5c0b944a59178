/*
 * Sets result code 4778 with an empty intent on the activity reached through the start-download
 * listener's owner, then finishes that activity.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;

class ShareEndRunnable implements Runnable {

    final ImageDownloadStartDownloadListener owner;

    ShareEndRunnable(ImageDownloadStartDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent returnIntent = new Intent();
        owner.owner.getBaseActivity().setResult(4778, returnIntent);
        owner.owner.getBaseActivity().finish();

    }
}
