/*
 * Checks that ResponseCache keeps one entry per key. After two puts under the same key, the file
 * named by the entry's location must hold the later body, read back as UTF-8.
 */
package com.fendatra.cache;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import mobi.ixtevan.app.AppTest;

import org.junit.Test;

public class ResponseCacheTest extends AppTest {

    @Test
    public void aBodyPutAgainUnderItsKeyReplacesTheCachedOne() throws Exception {
        String key = "http://127.0.0.1:8099/list?page=1";
        ResponseCache.getInstance().put(key, "first", 0L);
        ResponseCache.getInstance().put(key, "second", 0L);

        String location = ResponseCache.getInstance().findByResource(key).getLocation();
        assertEquals("second", new String(Files.readAllBytes(Paths.get(location)), "UTF-8"));
    }
}
