// Stand-in for the ads service's AdListener: the callbacks that the stand-in ad views report to.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
