/*
 * Robolectric tests that start the app's screens and check what they show and where their buttons
 * lead. open and click are the shared path: open drains the main looper after setup, so ads that
 * the stub AdRequest posts there count as loaded before any click. click then reads the next
 * intent the activity started, waiting out the loading overlay when no interstitial is left.
 * Page1Test reuses idle and button.
 */
package com.soltador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidsx.rateme.RateMeDialog;
import com.soltador.pages.Metr;
import com.soltador.pages.Page1;
import com.soltador.pages.Page2;
import com.soltador.pages.Page3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs every task queued on the main looper, such as the stub ad loads; without it, isLoaded
     * stays false and each button would take the timer path.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String logs(String tag) {
        // Joins the messages of every entry for the tag with newlines, so one contains() searches
        // the whole log for that tag.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    private static <T extends Activity> T open(Class<T> page) {
        // setupActivity runs create, start and resume, and the idle afterwards completes the loads
        // posted during onCreate.
        T activity = Robolectric.setupActivity(page);
        idle();
        return activity;
    }

    /** The page's own button, the one after the banner. */
    static View button(Activity page) {
        // Relies on the layout putting the banner and the page's button in one parent, with the
        // button as child 1. Reordering that layout makes this return another view.
        return ((ViewGroup) page.findViewById(R.id.adView).getParent()).getChildAt(1);
    }

    /** Clicks the view and returns the page it starts, waiting for the 3 s timer when asked. */
    private static String click(Activity activity, View view, boolean waitForTimer) throws InterruptedException {
        view.performClick();
        if (waitForTimer) {
            // With no loaded interstitial, nothing may start at once, and the loading overlay must
            // be visible.
            assertNull(shadowOf(activity).peekNextStartedActivity());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingLayout).getVisibility());
            // Polls at most 100 times, sleeping 100 ms each, so it gives up after about 10 s. The
            // idle after each sleep runs work queued on the main looper in the meantime.
            for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                Thread.sleep(100);
                idle();
            }
        }
        // Unlike peek, this takes the intent off the queue. If nothing started, started is null
        // and the next line but one throws, failing the test.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // On both paths, the overlay must be hidden again once the page has started.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
        return started.getComponent().getClassName();
    }

    @Test
    public void startScreenOpensFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher entry from the manifest, so this checks the manifest rather than
        // just the class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.soltador");
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        idle();

        // The manifest's application class must be Metr.
        assertTrue(app instanceof Metr);
        assertEquals("Page 1", ((Button) start.findViewById(R.id.button)).getText().toString());
        assertEquals("Page 2", ((Button) start.findViewById(R.id.button2)).getText().toString());
        assertEquals("Page 3", ((Button) start.findViewById(R.id.button3)).getText().toString());
        assertTrue(start.findViewById(R.id.adView).isShown());
        assertTrue(start.getSupportActionBar().isShowing());
        assertEquals(View.GONE, start.findViewById(R.id.loadingLayout).getVisibility());
        // The stub banner never holds video, so the page's log about a missing video asset must
        // appear.
        assertTrue(logs("MYLOG").contains("does not contain a video asset"));
        // The stub analytics logs each resume only after activate, so this also shows activation
        // ran first.
        assertTrue(logs("Analytics").contains("resumed StartActivity"));
    }

    @Test
    public void startButtonsOpenTheirPagesThroughInterstitials() throws InterruptedException {
        StartActivity start = open(StartActivity.class);
        // The interstitial loaded during open, so the page starts without waiting, and the stub
        // logs the show.
        assertEquals(Page1.class.getName(), click(start, start.findViewById(R.id.button), false));
        assertTrue(logs("Ads").contains("Interstitial shown"));
        // The ad was used up, so the overlay shows until the timer starts the page.
        assertEquals(Page2.class.getName(), click(start, start.findViewById(R.id.button2), true));
        // A fresh StartActivity loads a new interstitial, so Page 3 again opens without the timer.
        start = open(StartActivity.class);
        assertEquals(Page3.class.getName(), click(start, start.findViewById(R.id.button3), false));
    }

    @Test
    public void pageButtonsOpenTheirPagesThroughInterstitials() throws InterruptedException {
        Page2 page2 = open(Page2.class);
        assertEquals(Page1.class.getName(), click(page2, button(page2), false));
        Page3 page3 = open(Page3.class);
        assertEquals(Page2.class.getName(), click(page3, button(page3), false));
    }

    @Test
    public void page3ShowsTheRatingDialog() {
        Page3 page3 = open(Page3.class);
        // RateMeDialog is a platform DialogFragment, so it is found through getFragmentManager,
        // not the support manager.
        RateMeDialog rating = (RateMeDialog) page3.getFragmentManager().findFragmentByTag("plain-dialog");
        assertTrue(rating.getDialog().isShowing());
        // The title is the custom TextView the dialog sets, holding "Rate " plus the app name.
        TextView header = (TextView) shadowOf((AlertDialog) rating.getDialog()).getCustomTitleView();
        assertTrue(header.getText().toString().contains("Guns mod"));
    }

    @Test
    public void upArrowFinishesEachPage() {
        for (Class<? extends AppCompatActivity> page : java.util.List.of(Page1.class, Page2.class, Page3.class)) {
            AppCompatActivity activity = open(page);
            // android.R.id.home is the up arrow. The call must report the item as handled.
            assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
            // The page name is the failure message, so a failure shows which page did not finish.
            assertTrue(page.getSimpleName(), activity.isFinishing());
        }
    }
}
