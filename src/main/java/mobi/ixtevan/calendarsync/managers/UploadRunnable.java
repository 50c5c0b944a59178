package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.cloud.CloudApi;

/**
 * Runs on the main thread and starts the thumbnails request for the JSON list of server ids built
 * by sendDeviceIds.
 */
class UploadRunnable implements Runnable {
    private final String body;

    final VideoSyncManager manager;

    UploadRunnable(final VideoSyncManager manager, final String body) {
        super();
        this.manager = manager;
        this.body = body;
    }

    @Override
    public void run() {
        CloudApi.newCloudThumbnails(manager.context, manager.taskManagerType, body)
                .setCallback(new UploadCallback2(this, false))
                .start();
    }
}
