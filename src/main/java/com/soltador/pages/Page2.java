/*
 * Runs the second page: it loads a native ad with muted video and has a button that opens Page1
 * behind an interstitial. The interstitial is created and loaded in onCreate. On a click,
 * goto3page shows a loading overlay and, if the ad is ready, opens Page1 and shows the ad at once.
 * Otherwise it requests a reload and after 3000 ms opens Page1 on the UI thread, showing the ad
 * only if it loaded during the wait. The action-bar up arrow finishes the activity.
 */
package com.soltador.pages;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.soltador.R;

import java.util.Timer;
import java.util.TimerTask;

public class Page2 extends AppCompatActivity {

    /**
     * Owned by this activity alone: created and loaded in onCreate, reloaded by goto3page when it
     * is not ready.
     */
    private InterstitialAd mInterstitialAd;
    private VideoController mVideoController;
    /**
     * Overlay shown for the whole page switch and hidden once Page1 has been started.
     */
    private FrameLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page2);

        loadingLayout = findViewById(R.id.loadingLayout);

        NativeExpressAdView adView = findViewById(R.id.adView);

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        adView.setVideoOptions(videoOptions);

        mVideoController = adView.getVideoController();
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.");
                super.onVideoEnd();
            }
        });
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.");
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.");
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // show action-bar if exists
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // enable "back"-navigation
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen started this one; returning true marks the
        // navigation as handled.
        finish();
        return true;
    }

    /**
     * Opens Page1; the intent is final so the Runnable nested in the TimerTask can capture it.
     */
    public void goto3page(View view) {
        final Intent intent = new Intent(this, Page1.class);

        loadingLayout.setVisibility(View.VISIBLE);

        // Ready ad: Page1 is started, the interstitial is shown right after it, and the overlay
        // goes away immediately.
        if (mInterstitialAd.isLoaded()) {
            startActivity(intent);
            mInterstitialAd.show();
            loadingLayout.setVisibility(View.GONE);
        } else {
            Log.d("INTER_LOG", "The interstitial wasn't loaded yet.");
            // Example: with no ad ready at the click, the overlay shows, a reload is requested,
            // and 3000 ms later Page1 starts; if the reload finished within that time the
            // interstitial shows too, otherwise no ad appears.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs once, so its timer thread ends with it.
                    timer.cancel();
                    // Activity starts and view changes must run on the UI thread, not on the
                    // timer's thread.
                    Page2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(intent);
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });

                }
            }, 3000);
            // Requested after scheduling, giving the new ad the 3000 ms delay to load before the
            // timer checks isLoaded.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
