// Stand-in for the ads SDK's ad listener (ads are not rebuilt here): the stand-in never calls it.
package com.google.android.gms.ads;

/**
 * Only the two load callbacks exist here, while the ads SDK's AdListener also has open, close and
 * click callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
