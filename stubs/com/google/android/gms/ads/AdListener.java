/*
 * Stand-in for Google Mobile Ads' AdListener, which is not served here: the callbacks that the
 * app overrides; with no ad service, nothing calls them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
