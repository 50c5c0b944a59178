/*
 * Holds a request body and its manager, and when run sends the thumbnails request for the
 * manager's type; VideoThumbnailsCallback applies the answer.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.cloud.CloudApi;

/**
 * Runs on the main thread and starts the thumbnails request for the JSON list of server ids built
 * by sendDeviceIds.
 */
class VideoThumbnailsTask implements Runnable {
    private final String body;

    final VideoSyncManager manager;

    VideoThumbnailsTask(final VideoSyncManager manager, final String body) {
        super();
        this.manager = manager;
        this.body = body;
    }

    @Override
    public void run() {
        CloudApi.newCloudThumbnails(manager.context, manager.taskManagerType, body)
                .setCallback(new VideoThumbnailsCallback(this, false))
                .start();
    }
}
