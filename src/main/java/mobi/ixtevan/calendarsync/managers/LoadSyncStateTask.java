/*
 * Rebuilds the manager's indexes from the JSON file that SaveSyncStateTask writes, named
 * "syncmanager" plus the manager type. Only the top-level "devicecontent" array is read, and other
 * keys are skipped. An item flagged ondevice goes into the local-id, hash and size indexes, and
 * one flagged oncloud goes into itemsByServerId, so a single item can land in both. A failure of
 * any kind resets the stored cloud timestamp to 0, while items read before the failure are kept.
 * sendDeviceIds then runs in every case.
 */
package mobi.ixtevan.calendarsync.managers;

import com.google.gson.stream.JsonReader;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.util.CloudPrefs;

class LoadSyncStateTask implements Runnable {

    final SyncTaskManager manager;

    LoadSyncStateTask(SyncTaskManager sTaskManager) {
        super();
        manager = sTaskManager;

    }

    @Override
    public void run() {
        String name;
        JsonReader jsonReader;
        try {
            String filename = "syncmanager" + manager.taskManagerType;
            // When no state has been saved yet, this throws FileNotFoundException, which is
            // handled below like any other read failure.
            FileReader fileReader = new FileReader(manager.context.getFileStreamPath(filename));


            jsonReader = new JsonReader(fileReader);
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                name = jsonReader.nextName();
                if (name.equals("devicecontent")) {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {

                        jsonReader.beginObject();
                        // createFromRaw reads the fields inside the object that beginObject just
                        // opened; the endObject after it must close that same object.
                        SyncItem item = manager.createFromRaw(jsonReader);

                        jsonReader.endObject();
                        if (item.getOnDevice()) {
                            manager.itemsByLocalId.put(item.getLocalId(), item);
                            // Duplicates wait in hashPendingIds instead of being indexed by hash,
                            // and a non-duplicate with an empty hash key is not indexed by hash
                            // either.
                            if (item.getDuplicate()) {
                                manager.hashPendingIds.add(item.getLocalId());
                            } else if (item.getHashKey().length() > 0) {
                                manager.itemsByHash.put(item.getHashKey(), item.getLocalId());
                            }
                            if (item.getSmartSync()) {
                                manager.lastSelectedIds.add(item.getLocalId());
                            }
                            // itemsBySize groups local ids by hash size; the fresh default set
                            // plus the put back means the first id of a new size creates its
                            // bucket.
                            HashSet sizeIds = (HashSet) manager.itemsBySize.get(item.getHashSize(), new HashSet());
                            sizeIds.add(item.getLocalId());
                            manager.itemsBySize.put(item.getHashSize(), sizeIds);
                        }
                        if (item.getOnCloud()) {
                            manager.itemsByServerId.put(item.getServerId(), item);
                        }
                    }
                    jsonReader.endArray();
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.close();
        } catch (FileNotFoundException e) {
            CloudPrefs.setCloudTimestamp(manager.context, manager.taskManagerType, 0L);
            e.printStackTrace();
        } catch (IOException e) {
            CloudPrefs.setCloudTimestamp(manager.context, manager.taskManagerType, 0L);
            e.printStackTrace();
        } catch (Exception e) {
            CloudPrefs.setCloudTimestamp(manager.context, manager.taskManagerType, 0L);
            e.printStackTrace();
        }
        // This runs after the try whether or not loading succeeded, using whatever items were
        // read.
        manager.sendDeviceIds();
        // Ending with no cloud items also resets the cloud timestamp to 0, the same as a failed
        // load.
        if (0 == manager.itemsByServerId.size()) {
            CloudPrefs.setCloudTimestamp(manager.context, manager.taskManagerType, 0L);
        }
    }
}
