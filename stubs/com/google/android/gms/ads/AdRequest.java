package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad request: it carries nothing, since no ad is fetched.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
