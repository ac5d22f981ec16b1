/*
 * Robolectric tests of Page1's download flow. Download shows a dialog, and its positive button
 * plays the stub rewarded ad, which runs its opened, reward and closed callbacks at once. The
 * tests then expect the raw guns_mod resource in the public Downloads folder, scanned, registered
 * with DownloadManager and announced by a toast. They also cover a missing storage permission, the
 * negative button, and a second download after a reward.
 */
package com.soltador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.soltador.pages.Page1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Page1Test {

    /**
     * The tests grant both permissions together, and they send both back together in permission
     * results.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Every test checks this one path, so the file name must match what Page1 writes.
     */
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "guns_mod.zip");

    private static Page1 open(boolean granted) {
        if (granted) {
            // Without this grant, Robolectric reports both permissions as denied, which drives the
            // request path.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        Page1 page = Robolectric.setupActivity(Page1.class);
        AppTest.idle();
        return page;
    }

    /** Presses Download and returns the dialog it shows. */
    private static AlertDialog download(Page1 page) {
        AppTest.button(page).performClick();
        // Returns the latest alert dialog from anywhere, so it assumes the click shows one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a dialog button; the dialog hands the click on through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        AppTest.idle();
    }

    @Test
    public void watchingTheAdSavesTheMod() throws IOException {
        Page1 page = open(true);
        AlertDialog dialog = download(page);
        assertTrue(dialog.isShowing());
        // The message is compared with the string resource, so rewording it in resources keeps
        // this test passing.
        assertEquals(page.getString(R.string.rewarded_dialog_message), shadowOf(dialog).getMessage());
        // A non-cancelable dialog cannot be dismissed by back or by touching outside it.
        assertFalse(shadowOf(dialog).isCancelable());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        byte[] raw = page.getResources().openRawResource(R.raw.guns_mod).readAllBytes();
        // The saved file must match the raw resource byte for byte.
        assertArrayEquals(raw, Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.toString()));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one completed download is registered, pointing at the saved file with the zip
        // MIME type.
        assertEquals(1, downloads.getCompletedDownloadsCount());
        assertEquals(saved.toString(), downloads.getCompletedDownload(0).getPath());
        assertEquals("application/zip", downloads.getCompletedDownload(0).getMimeType());
        assertEquals("Saved to Downloads", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoragePermissionItIsRequestedAndOnlyAGrantSaves() {
        Page1 page = open(false);
        press(download(page), DialogInterface.BUTTON_POSITIVE);
        // Page1 requests with code 123, and the results below reuse it so the page handles them.
        assertEquals(123, shadowOf(page).getLastRequestedPermission().requestCode);
        assertFalse(saved.exists());

        // A denial saves nothing. The later grant saves without a second ad or dialog.
        page.onRequestPermissionsResult(123, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(saved.exists());
        page.onRequestPermissionsResult(123, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(saved.exists());
    }

    @Test
    public void negativeButtonClosesTheDialogAndSavesNothing() {
        AlertDialog dialog = download(open(true));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(saved.exists());
    }

    @Test
    public void afterARewardDownloadSkipsTheDialog() {
        Page1 page = open(true);
        press(download(page), DialogInterface.BUTTON_POSITIVE);
        // The delete returning true proves the first save happened, and it clears the file so the
        // next check shows a new write.
        assertTrue(saved.delete());

        download(page);
        // Only the first press's dialog was ever shown, so after a reward, Download saves
        // directly.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(saved.exists());
    }
}
