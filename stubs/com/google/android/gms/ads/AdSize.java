// Stand-in for the Google Mobile Ads SDK (no ad server here): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public static AdSize getCurrentOrientationInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public static AdSize getInlineAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
