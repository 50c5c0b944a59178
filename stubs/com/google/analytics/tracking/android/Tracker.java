// Stand-in for Google Analytics v3's Tracker (com.google.analytics.tracking.android.Tracker):
// send drops the hit; nothing leaves the device.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> hit) {
    }
}
