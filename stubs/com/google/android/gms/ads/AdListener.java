/*
 * Stand-in for Google Mobile Ads' listener (an outside ad service that is not rebuilt here).
 * The stand-in views never call it, since no ad loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
