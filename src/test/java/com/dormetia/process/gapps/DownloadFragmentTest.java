/*
 * Opens the Download screen from MainActivity's menu, presses each of its four buttons, and checks
 * that every press starts an ACTION_VIEW intent carrying the matching link from Constants.
 */
package com.dormetia.process.gapps;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The Download screen, reached through MainActivity's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {

    @Test
    public void eachButtonOpensItsLink() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_download);
        // Runs the fragment transaction that the menu click committed, so the buttons exist before
        // findViewById looks for them.
        idleMainLooper();
        // buttons and links are parallel arrays, so index i of one must stay paired with index i
        // of the other.
        int[] buttons = {R.id.btn_apk_mirror, R.id.btn_apk_monk, R.id.btn_apk_pure, R.id.btn_google_play_store};
        String[] links = {Constants.URL_APK_MIRROR, Constants.URL_APK_MONK, Constants.URL_APK_PURE, Constants.URL_GOOGLE_PLAY_STORE};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            idleMainLooper();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the intent its own click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
        }
    }
}
