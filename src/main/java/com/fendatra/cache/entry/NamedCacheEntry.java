/*
 * Copies every field of an existing entry through the parent constructor and adds a name.
 */
package com.fendatra.cache.entry;

public class NamedCacheEntry extends CacheEntry {

    private String name;

    public NamedCacheEntry(CacheEntry c, String name) {
        super(c.getResource(),c.getLocation(),c.getSize(),c.getLastAccess(),c.getLife());
        this.name=name;
    }
}
