/*
 * Follows the same ad flow as Page2: it loads a native ad with muted video, loads an interstitial
 * in onCreate, and its goto2page handler opens Page2. Page2 opens behind the interstitial right
 * away if the ad is ready. Otherwise a reload is requested and Page2 opens after a 3000 ms wait,
 * with the ad shown only if the reload finished in time. The rating dialog receives the package
 * name, a fixed title and the app's primary color for its header.
 */
package com.soltador.pages;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.androidsx.rateme.RateMeDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.soltador.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Last page: shows a rating dialog when first created and leads to Page2 through an interstitial.
 */
public class Page3 extends AppCompatActivity {

    /**
     * Owned by this activity alone: created and loaded in onCreate, reloaded by goto2page when it
     * is not ready.
     */
    private InterstitialAd mInterstitialAd;
    private VideoController mVideoController;
    /**
     * Overlay shown for the whole page switch and hidden once Page2 has been started.
     */
    private FrameLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page3);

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

        // Shown on every fresh onCreate, with no check whether the user already rated; on
        // recreation the fragment manager restores the dialog.
        if (savedInstanceState == null) {
            // Shown through the framework fragment manager, not the support one, under the tag
            // plain-dialog.
            new RateMeDialog.Builder(getPackageName(), "Guns mod")
                    .setHeaderBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                    .enableFeedbackByEmail("") // Email address for feedback
                    .build()
                    .show(getFragmentManager(), "plain-dialog"); // Display the dialog
        }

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
     * Opens Page2; the intent is final so the Runnable nested in the TimerTask can capture it.
     */
    public void goto2page(View view) {
        final Intent intent = new Intent(this, Page2.class);

        loadingLayout.setVisibility(View.VISIBLE);

        // Ready ad: Page2 is started, the interstitial is shown right after it, and the overlay
        // goes away immediately.
        if (mInterstitialAd.isLoaded()) {
            startActivity(intent);
            mInterstitialAd.show();
            loadingLayout.setVisibility(View.GONE);
        } else {
            Log.d("INTER_LOG", "The interstitial wasn't loaded yet.");
            // Example: with no ad ready at the click, the overlay shows, a reload is requested,
            // and 3000 ms later Page2 starts; if the reload finished within that time the
            // interstitial shows too, otherwise no ad appears.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs once, so its timer thread ends with it.
                    timer.cancel();
                    // Activity starts and view changes must run on the UI thread, not on the
                    // timer's thread.
                    Page3.this.runOnUiThread(new Runnable() {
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
