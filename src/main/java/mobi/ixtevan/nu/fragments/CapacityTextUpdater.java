/*
 * Refreshes the capacity label with the storage manager's used size, used percentage and total
 * size. It changes a view, so it is posted to the UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;

class CapacityTextUpdater implements Runnable {
	final SizeChangeListener listener;

	CapacityTextUpdater(SizeChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		float percent;
		// A zero total yields 0%. Multiplying by 1.0F forces float division, so 250 used of 1000
		// gives 25.00%.
		if (listener.fragment.storageManager.totalSize > 0)
			percent = 100.0F * (listener.fragment.storageManager.usedSize * 1.0F / listener.fragment.storageManager.totalSize);
		else
			percent = 0.0F;
		listener.fragment.capacityText
				.setText(listener.fragment.getResources()
						.getString(
								R.string.smart_store_capacity,
								listener.fragment.formatSize(listener.fragment.storageManager.usedSize),
								new StringBuilder(String.valueOf(String.format(
										"%.2f", Float.valueOf(percent)))).append("%")
										.toString(),
								listener.fragment.formatSize(listener.fragment.storageManager.totalSize)));
	}
}
