/*
 * Reconciles the device's media rows with the manager's item table. It first notes every known
 * local id, then walks the cursor from queryDeviceItems and refreshes or creates an item for each
 * row with a positive size, updating the manager's counters and id sets as it goes. Ids that were
 * not seen again are removed at the end. New or changed items are gathered in scannedItems and
 * handed to applyScannedItems under the manager's lock. All state it reads and writes lives on the
 * shared manager.
 */
package mobi.ixtevan.calendarsync.managers;

import android.database.Cursor;
import android.util.SparseArray;

import java.util.HashSet;

import mobi.ixtevan.nu.model3.SyncItem;

class CursorScanTask implements Runnable {

    final SyncTaskManager manager;

    CursorScanTask(SyncTaskManager sTmanager) {
        super();
        this.manager = sTmanager;
    }

    @Override
    public void run() {
        // Holds only items that are new or whose size or date changed; known items that did not
        // change are never added here.
        SparseArray scannedItems;
        scannedItems = new SparseArray();
        manager.dispatchStartDeviceFetch(1);
        // Each id seen in the cursor is removed from this set, so what remains at the end is gone
        // from the device. For example, known {3, 7, 9} and a cursor with 3 and 9 leaves {7} for
        // removeItemsByIds.
        HashSet previousItemIds = new HashSet();
        for (int i = 0; i < manager.itemsByLocalId.size(); i++) {
            previousItemIds.add(manager.itemsByLocalId.keyAt(i));
        }
        Cursor cur = manager.queryDeviceItems();
        if (cur != null) {
            int videoCount = cur.getCount();
            manager.logMessage("cursor count is: " + videoCount);
            for (int j = 0; j < videoCount; j++) {
                cur.moveToPosition(j);
                SyncItem fileItem = manager.itemFromCursor(cur);
                // A zero-size row is skipped entirely, so its id stays in previousItemIds and a
                // known item with that id is removed after the scan.
                if (fileItem.getSize() > 0) {
                    int localId = fileItem.getLocalId();
                    previousItemIds.remove(localId);
                    SyncItem existingItem = (SyncItem) manager.itemsByLocalId.get(fileItem.getLocalId());
                    if (existingItem != null) {
                        // known item: refresh what we know about it
                        manager.copyFields(fileItem, existingItem);
                        // When the size or date differs, the item is first taken out of its old
                        // size bucket. The remaining ids of that old size are then matched against
                        // the old hash, and only after that are the new hash and size copied in.
                        if (manager.hasChanged(fileItem, existingItem)) {
                            String oldHash = existingItem.getHashKey();
                            // The default empty set means a missing bucket is handled like an
                            // empty one; the put below stores the reduced set back under the old
                            // size.
                            HashSet sizeIds = (HashSet) manager.itemsBySize.get(existingItem.getHashSize(), new HashSet());
                            sizeIds.remove(existingItem.getLocalId());
                            if (sizeIds.size() >= 1) {
                                manager.matchItemsByHash(sizeIds, oldHash);
                            }
                            manager.itemsBySize.put(existingItem.getHashSize(), sizeIds);
                            existingItem.setHashKey(fileItem.getHashKey());
                            existingItem.setSize(fileItem.getSize());
                            existingItem.setHashSize(fileItem.getHashSize());
                            // Resetting synced to 0 makes a changed file count as not uploaded in
                            // the totals below.
                            existingItem.setSynced(0);

                            manager.updateDate(fileItem, existingItem);
                            manager.registerContent(existingItem);
                            scannedItems.put(existingItem.getLocalId(), existingItem);

                        } else {
                            manager.updateDate(fileItem, existingItem);
                            manager.registerContent(existingItem);
                        }
                    } else {
                        existingItem = manager.copyItem(fileItem);
                        manager.registerContent(existingItem);
                        scannedItems.put(existingItem.getLocalId(), existingItem);
                    }
                    // A synced item adds to the synced totals. An unsynced, non-duplicate item
                    // adds to the selected totals when smartSync is set, otherwise to the unsynced
                    // totals. An unsynced duplicate is counted nowhere. For example, an unsynced
                    // 10 MB smartSync item adds 1 to selectedCount and 10 MB to selectedSize.
                    if (0 == existingItem.getSynced()) {
                        if (!existingItem.getDuplicate()) {
                            if (existingItem.getSmartSync()) {
                                manager.selectedCount++;
                                manager.selectedSize = manager.selectedSize + existingItem.getSize();
                            } else {
                                manager.unsyncedCount++;
                                manager.unsyncedSize = manager.unsyncedSize + existingItem.getSize();
                            }
                        }
                    } else {
                        manager.syncedCount++;
                        manager.syncedSize = manager.syncedSize + existingItem.getSize();
                    }
                    if (existingItem.getSmartSync() && !existingItem.getDuplicate() && 0 == existingItem.getSynced()) {
                        manager.lastSelectedIds.add(existingItem.getLocalId());
                    }
                    // Duplicates are tracked in hashPendingIds, and an item that is no longer a
                    // duplicate leaves the set.
                    if (existingItem.getDuplicate()) {
                        manager.hashPendingIds.add(existingItem.getLocalId());
                    } else {
                        manager.hashPendingIds.remove(existingItem.getLocalId());
                    }

                    // Every kept row is stored back under its local id, and the UI is notified
                    // once per row, not once per scan.
                    manager.itemsByLocalId.put(existingItem.getLocalId(), existingItem);
                    manager.dispatchUpdateData();
                }
            }
            // The cursor is closed only when the query returned one; a null cursor skips the row
            // loop, so every previously known id is removed.
            cur.close();
        }
        // Order matters: removals first, then the end-of-fetch event, then applyScannedItems, then
        // refreshState and reconcileCloudItems. The end of the cloud fetch takes the same lock, so
        // only the later of the two sees both fetches ended and reconciles.
        manager.removeItemsByIds(previousItemIds);
        synchronized (manager) {
            manager.dispatchEndDeviceFetch(1);
            manager.applyScannedItems(scannedItems);

            // Finishing scan step
            manager.refreshState();
            manager.reconcileCloudItems();
        }
    }
}
