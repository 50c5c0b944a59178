/*
 * Writes the storage capacity line from the storage capacity manager. The line shows formatted
 * used size, the used share with two decimals plus a percent sign, and formatted total size.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;

class StorageUsageUpdater implements Runnable {
	final ChangedSizeListener outer;

	StorageUsageUpdater(ChangedSizeListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		float usedPercent = 0.0f;
		// A total of zero leaves the share at 0; the 1.0f factor forces float division, e.g. 512
		// used of 2048 gives "25.00%".
		if (outer.outer.storageCapacityManager.totalSize > 0) {
			usedPercent = 1.0f
					* outer.outer.storageCapacityManager.usedSize
					/ outer.outer.storageCapacityManager.totalSize * 100f;
		}

		outer.outer.capacityText.setText(outer.outer.getResources()
				.getString(
						R.string.smart_store_capacity,
						outer.outer
								.formatSize(outer.outer.storageCapacityManager.usedSize),
						String.format("%.2f",
									usedPercent) + "%",
								outer.outer
								.formatSize(outer.outer.storageCapacityManager.totalSize)));
	}
}
