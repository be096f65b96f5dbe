// Stand-in for the ads SDK, which no registry here serves: called members only.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
