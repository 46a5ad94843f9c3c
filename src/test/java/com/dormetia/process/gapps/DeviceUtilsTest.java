/*
 * Checks that DeviceUtils and AppUtils give device facts without being handed a context, so they
 * must reach the app through a context they hold themselves. The first test fixes screen size,
 * orientation and density through Robolectric qualifiers. The second test switches location
 * providers on the LocationManager got from Application.getAppContext(), which is where
 * DeviceUtils is expected to look.
 */
package com.dormetia.process.gapps;

import android.content.Context;
import android.location.LocationManager;

import com.dormetia.process.gapps.utils.AppUtils;
import com.dormetia.process.gapps.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DeviceUtils and the app version, read through the application context.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    @Config(qualifiers = "xlarge-land-hdpi")
    public void deviceValuesComeFromTheAppContext() {
        // Starts the activity through create, start and resume; it also serves as the context for
        // the dp conversion.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("1.0.4", AppUtils.getAppVersionWithContext());
        // The xlarge size qualifier makes this a tablet, and land makes it landscape.
        assertTrue(DeviceUtils.isTablet());
        assertTrue(DeviceUtils.isLandscape());
        // hdpi gives a density of 1.5, so 10 dp becomes 15 px.
        assertEquals(15, DeviceUtils.convertDensityPixelsToPixels(activity, 10));
        // This is the only call here that needs a DeviceUtils instance; the others are static.
        assertEquals(4, new DeviceUtils().convertToInt(3));
    }

    @Test
    public void onlyGpsMeansGpsOnAndNetworkOff() {
        // The shadow lets the test turn each provider on or off without a device.
        ShadowLocationManager location = shadowOf((LocationManager) Application.getAppContext().getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertTrue(DeviceUtils.isOnlyGpsActive());
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertFalse(DeviceUtils.isOnlyGpsActive());
        // With both providers off, the either-provider check must be false.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(DeviceUtils.isGPSOrNetworkEnabled());
    }
}
