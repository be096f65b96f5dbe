// Stand-in for the ads SDK, which no registry here serves: called members only. There is no ad
// server here, so no ad ever loads, and showing one hands straight on to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
