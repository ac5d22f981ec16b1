// Stand-in for the Google Mobile Ads SDK: no ad server is reachable here, so ads "load" locally.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Each loaded ad shows once; after show it is not loaded until the next load completes. */
public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        request.load(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.d("Ads", "Interstitial shown: " + adUnitId);
        }
    }
}
