// Stand-in for the mobile ads SDK's banner view: the ad service is not rebuilt here. It is a plain
// empty FrameLayout that shows nothing; a load reports to its listener that no ad came.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The unit id is dropped. The SDK keeps it and throws if it is missing when loadAd runs.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The size is dropped. The SDK needs it set before loadAd or it throws.
     */
    public void setAdSize(AdSize adSize) {
    }

    /**
     * Never fetches anything and reports no-fill to the listener at once during the call. The SDK
     * loads in the background and can call back with a loaded ad.
     */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /**
     * Pause, resume and destroy do nothing here.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
