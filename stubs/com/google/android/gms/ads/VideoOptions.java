// Stand-in for the Google Mobile Ads SDK: no ad server is reachable here, so ads "load" locally.
package com.google.android.gms.ads;

public class VideoOptions {

    /** The stand-in banner plays no video, so the options change nothing. */
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
