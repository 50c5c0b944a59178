/*
 * Keeps one process-wide cache of response bodies on top of the table that CacheDatabaseHelper
 * manages. getInstance builds the single instance lazily under the class lock, and put is
 * synchronized on that instance, so two puts never overlap. put writes the body to a new temp
 * file, then inserts or updates the table entry for the key, and deletes the replaced entry's file
 * last.
 */
package com.fendatra.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.fendatra.cache.entry.CacheEntry;
import com.fendatra.cache.store.CacheDatabaseHelper;

/**
 * Process-wide cache of response bodies: each body is written to its own file and its entry,
 * keyed by the request url with its params, is kept in the cache table.
 */
public class ResponseCache extends CacheDatabaseHelper {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static ResponseCache instance = null;

    public static synchronized ResponseCache getInstance() {
        if (instance == null) {
            instance = new ResponseCache();
        }
        return instance;
    }

    /**
     * Stores body under key, replacing an earlier entry for the same key. A body that cannot be
     * written is not cached.
     */
    public synchronized void put(String key, String body, long life) {
        // A null body throws NullPointerException at getBytes, which this catch does not take.
        try {
            File file = File.createTempFile("response", ".cache");
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // The length is read after close and counts encoded bytes, so a body "é" stores 2, not
            // 1.
            CacheEntry entry = new CacheEntry(key, file.getPath(), file.length(),
                    System.currentTimeMillis(), life);
            // The old entry is looked up before update replaces it, because its file path is
            // needed afterwards; that file is removed only once the entry points at the new one.
            CacheEntry old = findByResource(key);
            if (old == null) {
                insert(entry);
            } else {
                update(entry);
                new File(old.getLocation()).delete();
            }
        } catch (IOException e) {
            // put reports nothing to its caller: an IOException is printed and the method returns
            // normally.
            e.printStackTrace();
        }
    }
}
