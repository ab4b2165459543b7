// Stand-in for the Mobile Ads SDK's full-screen ad, offline: loadAd makes an ad ready at once,
// and show() shows a ready ad once, by logging it, and spends it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            Log.i("InterstitialAd", "shown: " + adUnitId);
            loaded = false;
        }
    }
}
