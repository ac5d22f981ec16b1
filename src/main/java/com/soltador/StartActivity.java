/*
 * Runs the start screen: it loads a banner-style native ad with muted video and prepares an
 * interstitial, and each of three buttons opens Page1, Page2 or Page3 with that interstitial shown
 * over the new page. When the interstitial is not ready at the click, a loading overlay stays up
 * for 3000 ms while a new load is requested. The page then opens, and the ad is shown only if it
 * finished loading during the wait. onCreate must run before any click, because it creates the
 * interstitial and the overlay reference that button_clicked uses.
 */
package com.soltador;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.soltador.pages.Page1;
import com.soltador.pages.Page2;
import com.soltador.pages.Page3;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends AppCompatActivity {

    /**
     * Created and first loaded in onCreate; button_clicked checks isLoaded on it and requests a
     * fresh load whenever it finds it not ready.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Video controller of the native ad view; the ad listener only asks it whether the loaded ad
     * holds video, to choose a log message.
     */
    private VideoController mVideoController;
    /**
     * Overlay made visible at the start of every page switch and hidden again once the target page
     * has been started.
     */
    private FrameLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        loadingLayout = findViewById(R.id.loadingLayout);

        // The completion callback is empty, so the ad loads below are requested without waiting
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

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

        // Bound to this activity and loaded at once, so it has the most time to become ready
        // before the first button press.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Click handler shared by the three page buttons, matched by view id; the target intent is
     * chosen first, then the overlay is shown before the ad check so it covers the wait path too.
     */
    public void button_clicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.button:
                intent = new Intent(this, Page1.class);
                break;
            case R.id.button2:
                intent = new Intent(this, Page2.class);
                break;
            case R.id.button3:
                intent = new Intent(this, Page3.class);
                break;
        }

        loadingLayout.setVisibility(View.VISIBLE);

        // Ready ad: the page activity is started first and the interstitial is shown right after,
        // then the overlay is hidden at once.
        if (mInterstitialAd.isLoaded()) {
            startActivity(intent);
            mInterstitialAd.show();
            loadingLayout.setVisibility(View.GONE);
        } else {
            Log.d("INTER_LOG", "The interstitial wasn't loaded yet.");
            // Copied into a final local because the anonymous classes below can only capture
            // effectively final variables, and intent is reassigned in the switch.
            final Intent finalIntent = intent;
            // Example: pressing button2 with no ad ready shows the overlay and waits 3000 ms on
            // the timer thread, then starts Page2 on the UI thread; the interstitial appears too
            // only if the reload requested below finished within those 3 s.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs once, so its timer thread ends with it.
                    timer.cancel();
                    // Starting an activity and changing view visibility must happen on the UI
                    // thread, not on the timer's thread.
                    StartActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(finalIntent);
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });

                }
            }, 3000);
            // Requested right after scheduling, so the new ad has the full 3000 ms window to load
            // before the timer checks isLoaded.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
