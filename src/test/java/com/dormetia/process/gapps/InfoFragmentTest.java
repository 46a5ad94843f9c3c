/*
 * Checks what the Info screen shows about the package com.google.android.gms. When it is absent,
 * the screen shows the missing status and the error icon. When it is installed without signatures,
 * the screen shows the invalid status, its version and its dates formatted as dd.MM.yyyy. Each
 * test installs any package before setting up the activity, because the screen reads the package
 * state when it starts. A final pair of tests checks that the SystemUI-fix button is visible under
 * de and hidden under fr.
 */
package com.dormetia.process.gapps;

import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Info screen: Play services' status, version and dates, and the SystemUI-fix button.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads back the resource id that the status icon's bitmap was created from, so it can be
     * compared with R.drawable ids.
     */
    private static int statusIcon(MainActivity activity) {
        BitmapDrawable icon = (BitmapDrawable) ((ImageButton) activity.findViewById(R.id.btn_status_icon)).getDrawable();
        return shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void withoutPlayServicesTheStatusIsMissing() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(activity.getString(R.string.missing), text(activity, R.id.txt_status));
        assertEquals(R.drawable.ic_error, statusIcon(activity));
    }

    @Test
    public void unsignedPlayServicesAreInvalidAndShowVersionAndDates() {
        // The PackageInfo carries no signatures, and the test expects the screen to treat such a
        // package as invalid.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionName = "8.4.89";
        // The times are set at noon UTC so that the shown day stays the same in any zone from
        // UTC−11 to UTC+11. For example, 1584273600000 ms must render as 15.03.2020.
        gms.firstInstallTime = 1584273600000L; // 15.03.2020, noon UTC
        gms.lastUpdateTime = 1609416000000L;   // 31.12.2020, noon UTC
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(activity.getString(R.string.invalid), text(activity, R.id.txt_status));
        assertEquals(R.drawable.ic_error, statusIcon(activity));
        assertEquals("8.4.89", text(activity, R.id.txt_version_name));
        assertEquals("15.03.2020", text(activity, R.id.txt_install_date));
        assertEquals("31.12.2020", text(activity, R.id.txt_last_update));
    }

    @Test
    @Config(qualifiers = "de")
    public void systemUIFixShowsForGermanAndOpensItsStorePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View button = activity.findViewById(R.id.btn_systemui_fix);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals("market://details?id=com.dormetia.system.ui", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "fr")
    public void systemUIFixStaysHiddenForOtherLanguages() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_systemui_fix).getVisibility());
    }
}
