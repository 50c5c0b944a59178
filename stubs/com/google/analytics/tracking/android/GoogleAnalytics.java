// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android.GoogleAnalytics): hands
// out Trackers that send nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker getTracker(String trackingId) {
        // A new Tracker each call; the library hands back the same tracker for the same id.
        return new Tracker();
    }
}
