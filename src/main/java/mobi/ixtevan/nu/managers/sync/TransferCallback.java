package mobi.ixtevan.nu.managers.sync;

/**
 * Receives lifecycle events for a transfer job. ImageUploadTask calls onStart only after both
 * uploads.
 */
public interface TransferCallback {
	void onStart(TransferJob task);
	
	void onItemStart(TransferJob task, int key);
	
	void onProgress(TransferJob task, long nuid);
	
	void onFail(TransferJob task);
	
	void onItemFail(TransferJob task, int l);
	
	void onRetry(TransferJob task, long nuid);
	
	void onComplete(TransferJob task);
}
