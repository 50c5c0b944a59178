/*
 * Runs the cloud listing request for the owner's type, asking only for content changed since the
 * stored cloud timestamp, and hands the response to ServerFetchCallback.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.util.CloudPrefs;

class ServerFetchTask implements Runnable {
    final SyncTaskManager owner;
    ServerFetchTask(SyncTaskManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The timestamp here is the one ServerFetchCallback stores when a response signals an
        // update.
        long timestamp =  CloudPrefs.getCloudTimestamp(owner.context, owner.taskManagerType);
        CloudApi.newUserContent(owner.context, owner.taskManagerType, timestamp)
            .setCallback(new ServerFetchCallback (this, false))
            .start();
    }
}
