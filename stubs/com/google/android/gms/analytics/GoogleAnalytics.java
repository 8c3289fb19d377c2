package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Play services' analytics (not served here, not rebuilt): it hands out
 * trackers that send nothing anywhere.
 */
public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
