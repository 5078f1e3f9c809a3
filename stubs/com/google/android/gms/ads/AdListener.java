// Stand-in for the mobile ads SDK's ad listener: the ad service is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Only the failure callback exists here, while the SDK's listener also has loaded, opened, clicked
 * and closed callbacks.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
