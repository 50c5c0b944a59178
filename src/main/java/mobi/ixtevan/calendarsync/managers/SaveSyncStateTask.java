/*
 * Writes the manager's items to "syncmanager" plus the manager type as one JSON object whose
 * "devicecontent" array LoadSyncStateTask reads back. Device items come first, flagged ondevice.
 * Cloud items whose synced value is 0 follow, flagged oncloud only. An IOException on one item is
 * printed and the loop goes on to the next item; any other failure abandons the rest of the file.
 */
package mobi.ixtevan.calendarsync.managers;

import com.google.gson.stream.JsonWriter;

import java.io.FileWriter;
import java.io.FileNotFoundException;
import java.io.IOException;

import mobi.ixtevan.nu.model3.SyncItem;

class SaveSyncStateTask implements Runnable {

    final SyncTaskManager manager;

    SaveSyncStateTask(SyncTaskManager sTmanager) {
        super();
        manager = sTmanager;
    }

    @Override
    public void run() {
        JsonWriter jsonWriter;
        try {
            String filename = "syncmanager" + manager.taskManagerType;
            FileWriter fileWriter = new FileWriter(manager.context.getFileStreamPath((filename)));
            jsonWriter = new JsonWriter(fileWriter);
            jsonWriter.beginObject();
            jsonWriter.name("devicecontent");
            jsonWriter.beginArray();
            for (int i = 0; i < manager.itemsByLocalId.size(); i++) {
                SyncItem item = manager.itemsByLocalId.valueAt(i);
                try {
                    jsonWriter.beginObject();
                    item.writeFields(jsonWriter);
                    jsonWriter.name("ondevice").value(true);
                    // oncloud is true only when synced equals 1; any other value writes false.
                    if (1 == item.getSynced()) {
                        jsonWriter.name("oncloud").value(true);
                    } else {
                        jsonWriter.name("oncloud").value(false);
                    }
                    jsonWriter.endObject();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
            for (int i = 0; i < manager.itemsByServerId.size(); i++) {
                SyncItem item = manager.itemsByServerId.valueAt(i);
                try {
                    // Cloud items with synced other than 0 are not written in this pass. A device
                    // item written with oncloud true is still read back into itemsByServerId by
                    // the loader.
                    if (0 == item.getSynced()) {
                        jsonWriter.beginObject();
                        item.writeFields(jsonWriter);
                        jsonWriter.name("oncloud").value(true);
                        jsonWriter.name("ondevice").value(false);
                        jsonWriter.endObject();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            jsonWriter.endArray();
            jsonWriter.endObject();
            // Closing the JsonWriter also closes the FileWriter under it, which flushes the
            // buffered text to the file.
            jsonWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
