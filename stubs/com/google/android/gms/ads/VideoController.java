// Stand-in for the Google Mobile Ads SDK: no ad server is reachable here, so ads "load" locally.
package com.google.android.gms.ads;

public class VideoController {

    /** No video ever plays, so the callbacks are never called. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /** The stand-in banner never holds a video. */
    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
