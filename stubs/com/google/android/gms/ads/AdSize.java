// Stand-in for the mobile ads SDK's banner size: the ad service is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * Ignores the context and width and returns a size with no dimensions, whereas the SDK works
     * out an adaptive banner height from the given width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
