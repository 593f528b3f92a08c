// Stand-in for AdMob's ad event callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdImpression() {
    }
}
