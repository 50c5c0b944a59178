// Stand-in for Google Analytics v3's MapBuilder (com.google.analytics.tracking.android.MapBuilder):
// collects a hit's parameters for Tracker.send, which drops them.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> map = new HashMap<String, String>();

    public static MapBuilder createAppView() {
        return new MapBuilder();
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        // Ignores its arguments; the library sets the hit type, category, action, label and value.
        return new MapBuilder();
    }

    public MapBuilder set(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return map;
    }
}
