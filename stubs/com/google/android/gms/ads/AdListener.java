// Stand-in for Google Mobile Ads' AdListener: the events of one ad, all empty by default.
package com.google.android.gms.ads;

/**
 * Override the events of interest. Called on the main thread.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
