// Stand-in for the Google Mobile Ads SDK: no ad server is reachable here, so ads "load" locally.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /** Completes a load on the main thread's next turn. */
    public void load(Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(onLoaded);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
