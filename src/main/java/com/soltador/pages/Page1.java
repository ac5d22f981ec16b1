/*
 * Drives a detail page whose download button copies a bundled raw resource into the public
 * Downloads folder, gated behind a rewarded ad. A click with no reward yet opens a confirmation
 * dialog, and its positive button shows the rewarded ad. Earning the reward sets a flag that lets
 * later clicks skip the ad. When the ad closes after a reward, or fails to show, the storage
 * permission check runs, and the copy happens either at once or from the permission result
 * callback. A native ad with muted video also loads into the page's banner slot.
 */
package com.soltador.pages;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.soltador.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Page1 extends AppCompatActivity {

    /**
     * Current rewarded ad; replaced by a fresh, still-loading instance when it closes without a
     * reward or when the dialog finds it not ready.
     */
    private RewardedAd mRewardedAd;
    private VideoController mVideoController;
    /**
     * Built once in onCreate and reused for every download click that lacks a reward; it is not
     * cancelable, so only its two buttons dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Set only by onUserEarnedReward and never cleared in this class, so for the life of this
     * activity instance every later download click goes straight to the permission check.
     */
    private Boolean rewarded = false;
    private FrameLayout loadingLayout;

    /**
     * Passed to show(); the close handler reads the flag the reward handler sets, so closing the
     * ad leads to the download only if the reward was earned before the close.
     */
    private RewardedAdCallback adCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            // Ad opened.
        }

        @Override
        public void onRewardedAdClosed() {
            // Ad closed.
            if (rewarded) {
                checkPermissionForReadExternalStorage();
            } else {
                // Closed without a reward: a new ad starts loading so the next dialog confirmation
                // has one to show.
                mRewardedAd = createAndLoadRewardedAd();
            }
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem reward) {
            // User earned reward.
            rewarded = true;
        }

        // A show failure goes straight to the permission check and download without setting the
        // reward flag, so the next click will open the dialog again.
        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            // Ad failed to display.
            checkPermissionForReadExternalStorage();
        }
    };

    /**
     * Creates a rewarded ad for the configured unit id and starts its load; the returned object is
     * not loaded yet, so callers check isLoaded before show, and both load callbacks only log.
     */
    private RewardedAd createAndLoadRewardedAd() {
        RewardedAd result = new RewardedAd(this, "YOUR_REWARDED_AD_UNIT_ID");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.d("TAG", "onRewardedAdLoaded: The rewarded ad is loaded");
            }

            @Override
            public void onRewardedAdFailedToLoad(int adError) {
                // Ad failed to load.
                Log.d("TAG", "onRewardedAdFailedToLoad: The rewarded ad is failed to loaded ${adError.responseInfo}");
            }
        };
        result.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page1);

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

        mRewardedAd = createAndLoadRewardedAd();

        // The negative button only cancels. The positive button shows the rewarded ad if it is
        // loaded; otherwise it logs and starts a new load, and the user has to press download
        // again.
        dialog = new AlertDialog.Builder(this).setMessage(R.string.rewarded_dialog_message)
                .setNegativeButton(R.string.rewarded_dialog_neg_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.rewarded_dialog_pos_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (mRewardedAd.isLoaded()) {
                            mRewardedAd.show(Page1.this, adCallback);
                        } else {
                            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                            mRewardedAd = createAndLoadRewardedAd();
                        }
                    }
                })
                .setCancelable(false)
                .create();

        // show action-bar if exists
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // enable "back"-navigation
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow finishes this activity and returns to whichever screen started it, and
        // returning true marks the navigation as handled.
        finish();
        return true;
    }

    /**
     * Click handler for the download button: once the reward is earned the dialog is skipped and
     * the permission check runs directly.
     */
    public void download_click(View view) {
        if (rewarded) {
            checkPermissionForReadExternalStorage();
        } else {
            dialog.show();
        }
    }

    public void checkPermissionForReadExternalStorage() {
        // Below API 23, storage permissions are granted at install time, so the copy runs
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(Page1.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeResult = ContextCompat.checkSelfPermission(Page1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both read and write must be granted; for example, read granted but write denied
            // still leads to a request for both.
            if (result == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED) {
                download();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request code 123 is the value onRequestPermissionsResult matches to resume the
                // download.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            }
        } else {
            download();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 123) {
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE given the order in
            // the request; a denial, or an empty result array from an interrupted request, ends
            // with no download and no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                download();
            }
        }
    }

    /**
     * Writes the raw resource into Downloads under the configured file name, replacing any file of
     * that name, then registers it with the media scanner and the system Downloads list; any
     * IOException on the way shows the failure toast instead of the success one.
     */
    private void download() {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(path, getString(R.string.fileName));
        try {
            // Creates Downloads if it is absent; the boolean result is ignored, since an existing
            // directory also returns false.
            path.mkdirs();
            // Try-with-resources closes both streams even when the copy throws, before the catch
            // below runs.
            try (InputStream inputStream = getResources().openRawResource(R.raw.guns_mod);
                 OutputStream outputStream = new FileOutputStream(file)) {
                // The resource is read into one buffer sized by available() and written in a
                // single call.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                outputStream.write(buffer);
            }

            // Scanning makes the new file visible to media-indexing apps; the completion listener
            // does nothing.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

            // Runs after the streams have closed, so file.length() on the next call reports the
            // full written size.
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // Adds the file to the system Downloads list with a notification.
            manager.addCompletedDownload(getString(R.string.fileName), "Downloaded", true, getString(R.string.mimeType), String.valueOf(file), file.length(), true);
            Toast.makeText(getApplicationContext(), R.string.saved, Toast.LENGTH_SHORT).show();
        }
        catch (IOException e) {
            Toast.makeText(getApplicationContext(), R.string.not_saved, Toast.LENGTH_SHORT).show();
        }
    }
}
