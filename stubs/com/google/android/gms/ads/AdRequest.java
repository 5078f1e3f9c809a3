// Stand-in for the mobile ads SDK's ad request: the ad service is not rebuilt here.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * This builder takes no options, whereas the SDK's builder also accepts keywords, a content
     * URL and network extras.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
