/*
 * Runs on the response to the device deactivation request sent by ResetDataListener. It sets the
 * random value, server device id and PIN in CloudPrefs to -1, asks five sync managers to clear
 * their sync files, then closes the settings activity with a fixed result code.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.util.CloudPrefs;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;

class ResetDataCallback extends RequestCallback {

    final ResetDataListener parent;

    ResetDataCallback(ResetDataListener parent, BaseActivity host, boolean displayProgress) {
        super(host, displayProgress);
        this.parent = parent;
    }

    @Override
    public void onResponse(Object result) {
        super.onResponse(result);
        // SplashLoadTask checks for a random value of -1 and, when it finds it, sends the next
        // launch to the privacy screen.
        CloudPrefs.setRandom(parent.activity.context, -1L);
        CloudPrefs.setServerDeviceId(parent.activity.context, -1);
        CloudPrefs.setPin(parent.activity.context, -1);
        VCardContactManager.getInstance(parent.activity.context).clearSyncFiles();
        SmsSyncManager.getInstance(parent.activity.context).clearSyncFiles();
        CalendarSyncManager.getInstance(parent.activity.context).clearSyncFiles();
        ImageSyncManager.getInstance(parent.activity.context).clearSyncFiles();
        VideoSyncManager.getInstance(parent.activity.context).clearSyncFiles();
        parent.activity.setResult(4730 + 1056);
        parent.activity.finish();
    }
}
