/*
 * Runs the splash screen work. In the background it fills in a device key from the MAC address
 * when the stored key is "-1", then waits out the rest of a two-second minimum. Back on the UI
 * thread it opens the privacy screen when the stored random value is -1, or otherwise the home
 * page, forwarding any pending message details. In both cases it then finishes the splash.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.os.AsyncTask;

import mobi.ixtevan.nu.util.CloudPrefs;
import mobi.ixtevan.nu.util.NetworkUtil;

public class SplashLoadTask extends AsyncTask<Void, Void, Void> {

    final SplashActivity activity;

    protected SplashLoadTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    protected Void loadInBackground(Void... voids) {

        long t0 = System.currentTimeMillis();
        // Only a stored "-1" triggers the MAC lookup, so an existing key is never replaced here.
        if (CloudPrefs.getDeviceKey(activity.context).equals("-1")) {
            String macAddress = NetworkUtil.getMacAddress(activity.context);
            CloudPrefs.setDeviceKey(activity.context, macAddress);
        }

        // keep the splash screen up for at least two seconds
        try {
            synchronized (this) {
                // Example: if the key setup took 300 ms, the wait is 1700 ms; after 2000 ms or
                // more, no wait happens.
                if (2000 - (System.currentTimeMillis() - t0) > 0)
                    wait(2000 - (System.currentTimeMillis() - t0));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void showNextScreen(Void result) {
        Intent intent;
        if (CloudPrefs.getRandom(activity.context) == -1L) {
            intent = new Intent(activity.context, PrivacyActivity.class);
        } else {
            intent = new Intent(activity.context, HomePageActivity.class);
            if (activity.destination != null && activity.destination.length() > 0) {
                intent.putExtra("to", activity.destination);
                intent.putExtra("from", activity.source);
                intent.putExtra("ip", activity.ipAddress);
                intent.putExtra("port", activity.port);
                intent.putExtra("type", activity.messageType);
            }

        }
        activity.startActivityForResult(intent, 1337);
        activity.finish();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return loadInBackground(voids);
    }

    @Override
    protected void onPostExecute(Void result) {
        showNextScreen(result);
    }
}
