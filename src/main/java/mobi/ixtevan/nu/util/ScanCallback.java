/*
 * Called when a media scan finishes, with the scanned path and its SyncItem.
 */
package mobi.ixtevan.nu.util;

import mobi.ixtevan.nu.model3.SyncItem;

public interface ScanCallback {
	public void onFileScanned(String path, SyncItem item);
}
