// Stand-in for the Google Mobile Ads SDK (no ad server here): only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
