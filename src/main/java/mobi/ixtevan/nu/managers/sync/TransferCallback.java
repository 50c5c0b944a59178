package mobi.ixtevan.nu.managers.sync;

/**
 * Receives lifecycle events for a transfer job. ImageUploadTask calls onFinished only after both
 * uploads.
 */
public interface TransferCallback {
	void onFinished(TransferJob task);
	
	void onItemDone(TransferJob task, int count);
	
	void onProgress(TransferJob task, long bytes);
	
	void onFail(TransferJob task);
	
	void onItemFail(TransferJob task, int id);
	
	void onExtraBytes(TransferJob task, long bytes);
	
	void onCancelled(TransferJob task);
}
