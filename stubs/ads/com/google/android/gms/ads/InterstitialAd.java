// Stand-in for the Google Mobile Ads SDK (served by no registry reachable here; ad services are not rebuilt).
// A load makes one ad ready at once; showing it logs a line (there is no screen for it) and, with no
// user to close it, closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String m_adUnitId;
    private AdListener m_adListener = new AdListener();
    private boolean m_loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        m_adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        m_loaded = true;
        m_adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return m_loaded;
    }

    public void show() {
        if (!m_loaded)
            return;
        m_loaded = false;
        Log.i("InterstitialAd", "shown: " + m_adUnitId);
        m_adListener.onAdClosed();
    }
}
