package com.google.android.gms.analytics;

/**
 * Stand-in for Google Play services' analytics tracker: it records nothing and sends nothing.
 */
public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void setAppName(String appName) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }
}
