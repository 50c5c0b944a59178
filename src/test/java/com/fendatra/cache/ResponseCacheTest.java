package com.fendatra.cache;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResponseCacheTest {

    @Test
    public void aBodyPutAgainUnderItsKeyReplacesTheCachedOne() throws Exception {
        String key = "http://127.0.0.1:8099/list?page=1";
        ResponseCache.getInstance().put(key, "first", 0L);
        ResponseCache.getInstance().put(key, "second", 0L);

        String location = ResponseCache.getInstance().findByResource(key).getLocation();
        assertEquals("second", new String(Files.readAllBytes(Paths.get(location)), "UTF-8"));
    }
}
