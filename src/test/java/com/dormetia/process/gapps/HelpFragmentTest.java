/*
 * Drives the Help screen through two helpers: openHelp picks it from MainActivity's menu, and
 * click presses a button and returns the intent that the press started. The tests compare those
 * intents, the clip in the video dialog, and the visibility of the two ad views. Settings buttons
 * are checked once with normal resolution and once with only a fallback resolvable. Videos are
 * checked per locale. The ad views are checked with and without a billing service bound through
 * Start.installBillingService.
 */
package com.dormetia.process.gapps;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The Help screen, reached through MainActivity's menu: settings buttons, videos, AdMob rectangles.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    /**
     * executePendingTransactions runs the Help transaction at once, so its views can be found
     * right after the menu click without idling the looper.
     */
    private static MainActivity openHelp(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_help);
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    /**
     * Idles the looper first so posted work finishes; the result is null if the click started
     * nothing.
     */
    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsButtonsOpenTheirScreens() {
        MainActivity activity = openHelp(Robolectric.setupActivity(MainActivity.class));
        Intent playStore = click(activity, R.id.btn_open_play_store_settings);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", playStore.getAction());
        assertEquals("package:com.android.vending", playStore.getDataString());
        assertEquals("android.settings.SYNC_SETTINGS", click(activity, R.id.btn_open_account_settings).getAction());
        Intent playServices = click(activity, R.id.btn_open_play_services_settings);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", playServices.getAction());
        assertEquals("package:com.google.android.gms", playServices.getDataString());
        assertEquals("android.settings.APPLICATION_SETTINGS", click(activity, R.id.btn_open_application_manager).getAction());
    }

    @Test
    public void playStoreAndAccountButtonsFallBackToTheApplicationList() {
        MainActivity activity = openHelp(Robolectric.setupActivity(MainActivity.class));
        // Only this application-list intent is made resolvable here.
        Intent applicationList = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS").addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(applicationList, new ResolveInfo());
        // With activity checks on, a start that resolves to nothing fails, so both buttons must
        // fall back to the registered intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(applicationList.getAction(), click(activity, R.id.btn_open_play_store_settings).getAction());
        assertEquals(applicationList.getAction(), click(activity, R.id.btn_open_account_settings).getAction());
    }

    private static void assertVideoPlays(MainActivity activity, int buttonId, int clipId) {
        click(activity, buttonId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowVideoView video = shadowOf((VideoView) dialog.findViewById(R.id.video_view));
        assertEquals("android.resource://com.dormetia.process.gapps/" + clipId, video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        dialog.dismiss();
    }

    @Test
    public void videoButtonsPlayTheEnglishClips() {
        MainActivity activity = openHelp(Robolectric.setupActivity(MainActivity.class));
        assertVideoPlays(activity, R.id.btn_show_video1, R.raw.video_en_help1);
        assertVideoPlays(activity, R.id.btn_show_video2, R.raw.video_en_help2);
        assertVideoPlays(activity, R.id.btn_show_video3, R.raw.video_en_help3);
    }

    @Test
    @Config(qualifiers = "de")
    public void videoButtonsPlayTheGermanClipsInGerman() {
        MainActivity activity = openHelp(Robolectric.setupActivity(MainActivity.class));
        // Under the de locale only the first button is checked, and it must pick the German clip.
        assertVideoPlays(activity, R.id.btn_show_video1, R.raw.video_de_help1);
    }

    /**
     * Idles first so that visibility set by posted work is final before it is read.
     */
    private static void assertRectangles(MainActivity activity, int visibility) {
        idleMainLooper();
        assertEquals(visibility, activity.findViewById(R.id.adView1).getVisibility());
        assertEquals(visibility, activity.findViewById(R.id.adView2).getVisibility());
    }

    @Test
    public void rectanglesShowOnceBillingIsSetUp() {
        // The billing service is registered before the activity is built, so that the app's bind
        // can find it.
        Start.installBillingService(new BillingServiceStandIn());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        // Help is opened before resume, and the billing controller must not be initialized yet;
        // after resume and idling, both rectangles must still end up visible.
        assertFalse(openHelp(controller.get()).getInAppBillingController().isInitialized());
        assertRectangles(controller.resume().visible().get(), View.VISIBLE);

        // A second activity started later, while the same service stays registered in the shadow
        // application, must also show both rectangles once Help opens.
        MainActivity later = Robolectric.setupActivity(MainActivity.class);
        idleMainLooper();
        assertRectangles(openHelp(later), View.VISIBLE);
    }

    @Test
    public void noRectanglesWithoutBilling() {
        // No billing service is registered here, so with billing never set up both ad views must
        // stay GONE.
        assertRectangles(openHelp(Robolectric.setupActivity(MainActivity.class)), View.GONE);
    }
}
