/*
 * Holds what is known about one cached resource: its location, size, last access time and life,
 * set once in the constructor and read only through getters.
 */
package com.fendatra.cache.entry;

public class CacheEntry {

    private String resource;
    private String location;
    private long life;
    private long size;
    private long lastAccess;

    /**
     * The parameter order (resource, location, size, lastAccess, life) differs from the field
     * order, so callers must pass size before lastAccess and life last.
     */
    public CacheEntry(String resource, String local, long size, long lastAccess, long life) {
        this.resource = resource;
        this.location=local;
        this.life=life;
        this.size=size;
        this.lastAccess=lastAccess;
    }

    public String getResource() {
        return resource;
    }

    public String getLocation() {
        return location;
    }

    public long getLife() {
        return life;
    }

    public long getSize() {
        return size;
    }

    public long getLastAccess() {
        return lastAccess;
    }



}
