/*
 * Persists cache entries in a single SQLite table keyed by resource, turning each entry into
 * column values for insert and update and rebuilding an entry from a cursor row on lookup. Table
 * creation and upgrades go to the schema class.
 */
package com.fendatra.cache.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.fendatra.cache.entry.CacheEntry;

public class CacheDatabaseHelper extends SQLiteOpenHelper{

    /**
     * Numbers are stored as strings to match the text columns the schema declares.
     */
    private ContentValues toContentValues(CacheEntry e){
        ContentValues values= new ContentValues();
        values.put("resource",e.getResource());
        values.put("life",String.valueOf(e.getLife()));
        values.put("location",e.getLocation());
        values.put("lastaccess",String.valueOf(e.getLastAccess()));
        values.put("size",String.valueOf(e.getSize()));
        return values;
    }

    /**
     * The resource column is the primary key, so inserting an existing resource throws instead of
     * replacing the row.
     */
    public long insert(CacheEntry e){
        return this.getWritableDatabase().insertOrThrow("cache",null,toContentValues(e));
    }

    /**
     * Returns null both when no row matches and when any exception occurs.
     */
    public CacheEntry findByResource(String resource){
        CacheEntry entry = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.query("cache", new String[]{"resource","location","size","lastaccess","life"}, "resource=?", new String[]{resource}, null, null, null);
            if (c.moveToFirst()) {
                // Columns are looked up by name, and the text values are read back with getLong
                // through SQLite's type conversion.
                entry = new CacheEntry(c.getString(c.getColumnIndex("resource")),c.getString(c.getColumnIndex("location")),c.getLong(c.getColumnIndex("size")), c.getLong(c.getColumnIndex("lastaccess")), c.getLong(c.getColumnIndex("life")));
            }
            c.close();
            return entry;
        }catch(Exception e){
            return null;
        }
    }


    public long update(CacheEntry e){
        // Returns the number of rows changed, which is zero when no row has this resource.
        return this.getWritableDatabase().update("cache", toContentValues(e), "resource=?", new String[]{e.getResource()});
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CacheSchema.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        CacheSchema.recreateTable(db,oldVersion,newVersion);
    }

    protected CacheDatabaseHelper() {
        // A null database name makes SQLiteOpenHelper open an in-memory database, at schema
        // version 1.
        super(null,null,null,1);
    }

}
