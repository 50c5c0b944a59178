package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.cloud.CloudApi;

class ListSendTask implements Runnable {
	private final String put;
	
	final ImageSyncManager owner;
	
	ListSendTask(ImageSyncManager owner, String serverRequest){
		this.owner = owner;
		put = serverRequest;
	}
	
	@Override
	public void run() {
		CloudApi.newCloudThumbnails(owner.context, owner.taskManagerType, put).
			setCallback(new ThumbnailResponseCallback(this, false)).
			execute();
	}
}
