/*
 * Checks MainActivity from its first start through its menu. JUnit builds one activity per test as
 * a field. clickMenuItem selects an item, idles the looper and returns the intent that was
 * started, and chosen unwraps the intent a chooser carries. The tests cover first-start
 * preferences, navigation by fragment tag, the rate, fix, share and support intents with their
 * fallbacks, and HockeyApp's crash handler, feedback identifier and crash dialog.
 */
package com.dormetia.process.gapps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dormetia.process.gapps.utils.AppUtils;
import com.dormetia.process.gapps.utils.DeviceUtils;

import net.hockeyapp.android.ExceptionHandler;
import net.hockeyapp.android.FeedbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The start, the menu's navigation and app actions, and HockeyApp.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit creates a new test instance for each test method, so every test gets a freshly started
     * activity before its body runs.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private Intent clickMenuItem(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Share and support go through a chooser whose EXTRA_INTENT holds the real intent; this
     * returns the requested string extra of that inner intent.
     */
    private static String chosen(Intent chooser, String extra) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(extra);
    }

    @Test
    public void startShowsInfoScreenAndStoresFirstStartValuesOnce() {
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(Constants.FRAGMENT_INFO).isVisible());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String installDateKey = activity.getString(R.string.key_app_installation_date);
        // The first start must have stored a nonzero install time and set the notification flag to
        // false. The default of true makes a missing key fail the check.
        long installDate = prefs.getLong(installDateKey, 0);
        assertTrue(installDate > 0);
        assertFalse(prefs.getBoolean(activity.getString(R.string.key_notification_showed), true));

        // A day later onFirstAppStart must report false and leave the stored date untouched, so
        // calling it again does not reset the install time.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        assertFalse(AppUtils.onFirstAppStart());
        assertEquals(installDate, prefs.getLong(installDateKey, 0));
    }

    @Test
    public void menuNavigatesBetweenTheThreeScreens() {
        int[] items = {R.id.action_help, R.id.action_download, R.id.action_info};
        String[] tags = {Constants.FRAGMENT_HELP, Constants.FRAGMENT_DOWNLOAD, Constants.FRAGMENT_INFO};
        for (int i = 0; i < items.length; i++) {
            clickMenuItem(items[i]);
            // tags[i] is the assertion message, so a failure names the screen that did not show.
            assertTrue(tags[i], activity.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
        }
    }

    @Test
    public void rateOpensStoreAppOrFallsBackToWebPage() {
        assertEquals("market://details?id=com.dormetia.process.gapps", clickMenuItem(R.id.action_rate).getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.dormetia.process.gapps";
        // Now only the web URL resolves and unresolved starts fail, so rate must fall back to the
        // web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(web, clickMenuItem(R.id.action_rate).getDataString());
    }

    @Test
    public void playServicesFixOpensItsStorePage() {
        assertEquals("market://details?id=com.dormetia.play.services.info", clickMenuItem(R.id.action_play_services_fix).getDataString());
    }

    @Test
    public void shareSendsTheStoreLink() {
        Intent chooser = clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chosen(chooser, Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_store_link)));
    }

    @Test
    public void supportMailHoldsTheDeviceOrToastsWithoutMailApp() {
        String body = chosen(clickMenuItem(R.id.action_support), Intent.EXTRA_TEXT);
        // The body must list app version 1.0.4, the device name, SDK level 35 as these tests run
        // it, and false for tablet on the default screen.
        assertTrue(body, body.startsWith("App Version: 1.0.4\n Device: " + DeviceUtils.getDeviceName()
                + "\n Android Version: 35\n Tablet: false"));

        // With activity checks on and nothing registered to handle the mail, the app must show
        // this toast instead of starting the intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        clickMenuItem(R.id.action_support);
        assertEquals(activity.getString(R.string.mail_no_mail_app_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startRegistersCrashReportsAndFeedback() throws Exception {
        // The start must have replaced the default uncaught-exception handler with HockeyApp's.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        // identifier is a private static field of FeedbackManager, so reflection reads it; the
        // start must have registered it with this value.
        Field identifier = FeedbackManager.class.getDeclaredField("identifier");
        identifier.setAccessible(true);
        assertEquals("ffffffffffffffffffffffffffffffff", identifier.get(null));
    }

    @Test
    public void storedCrashReportShowsHockeyAppDialogAtStart() throws Exception {
        // The crash file goes into the files directory before a second activity starts, because
        // the field's activity has already started. That second start must then find the stored
        // crash and show HockeyApp's dialog.
        try (FileWriter crash = new FileWriter(new File(activity.getFilesDir(), "last.stacktrace"))) {
            crash.write("Package: com.dormetia.process.gapps\n\njava.lang.RuntimeException\n");
        }
        Robolectric.setupActivity(MainActivity.class);
        idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(net.hockeyapp.android.R.string.hockeyapp_crash_dialog_message), shadowOf(dialog).getMessage());
    }
}
