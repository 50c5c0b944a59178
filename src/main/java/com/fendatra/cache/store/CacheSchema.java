/*
 * Defines the cache table, storing every value as non-null text, and rebuilds it on upgrade.
 */
package com.fendatra.cache.store;

import android.database.sqlite.SQLiteDatabase;

public class CacheSchema {

    public static void createTable(SQLiteDatabase db){
        db.execSQL("create table cache (resource text primary key not null, life text not null, lastaccess text not null, size text not null, location text not null);");
    }

    public static void recreateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all cached rows whatever the old and new versions are.
        db.execSQL("DROP TABLE IF EXISTS cache");
        createTable(db);
    }



}
