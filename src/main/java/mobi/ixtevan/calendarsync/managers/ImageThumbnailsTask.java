/*
 * Runnable that asks the server for thumbnails of the given server ids for the owner's type, and
 * hands the answer to ThumbnailResponseCallback.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.cloud.CloudApi;

class ImageThumbnailsTask implements Runnable {
	private final String serverIds;
	
	final ImageSyncManager owner;
	
	ImageThumbnailsTask(ImageSyncManager owner, String serverIds){
		this.owner = owner;
		this.serverIds = serverIds;
	}
	
	@Override
	public void run() {
		CloudApi.newCloudThumbnails(owner.context, owner.taskManagerType, serverIds).
			setCallback(new ThumbnailResponseCallback(this, false)).
			execute();
	}
}
