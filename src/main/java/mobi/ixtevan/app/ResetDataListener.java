/*
 * Confirm button of the reset dialog. It sends the deactivate navigation event, then executes the
 * device deactivation request, whose response ResetDataCallback handles without showing progress.
 */
package mobi.ixtevan.app;

import android.content.DialogInterface;

import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.util.NavigationPaths;

class ResetDataListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    ResetDataListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Cloud3.sendEvent(activity.context, NavigationPaths.DEACTIVATE_EVENT, "", "");
        CloudApi.newDeactivateDevice(activity.context).setCallback(new ResetDataCallback(this, activity, false)).execute();
    }
}
