// Stand-in for the Google Mobile Ads SDK (served by no registry reachable here; ad services are not rebuilt).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
