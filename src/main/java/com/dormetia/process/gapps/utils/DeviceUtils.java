/*
 * Reads screen, locale, memory, location-provider and build details for the rest of the app,
 * mostly through the context returned by Application.getAppContext. Static methods serve callers
 * without an instance, while the instance methods share a private getDisplayMetrics that fetches
 * fresh metrics from the default display on every call instead of caching them. Conversions from
 * density-independent pixels scale by the display density, and each converter rounds in its own
 * way.
 */
package com.dormetia.process.gapps.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.dormetia.process.gapps.Application;
import com.dormetia.process.gapps.MainActivity;

import java.util.Locale;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    public DeviceUtils() {
    }

    public int convertToInt(int value) {
        // The cast truncates toward zero: 10 at density 2.625 is 26.25, which becomes 26.
        return ((int) (value * getDisplayMetrics().density));
    }

    public static int getActionBarHeight(Activity activity) {
        int actionBarHeight = 0;
        final TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the theme defines no actionBarSize, leaving the
        // height at 0.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            // Turns the theme's complex dimension value into whole pixels using the activity's
            // display metrics.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public static String getAppLocale() {
        Configuration config = Application.getAppContext().getResources().getConfiguration();
        Locale locale;
        // From API 24 (N) the configuration holds a locale list whose first entry is the primary
        // locale; older versions only expose the single locale field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            locale = config.getLocales().get(0);
        } else{
            locale = config.locale;
        }
        // Returns only the language code, such as "en", without the region.
        return locale.getLanguage();
    }

    public int getContentWidth(Activity activity, boolean isMultiPage) {
        if (isMultiPage) {
            // Measures the activity's content view, which reports 0 until layout has run.
            return activity.findViewById(android.R.id.content).getWidth();
        } else {
            // Falls back to the full default display width in pixels, ignoring the content view.
            return getDisplayWidth();
        }
    }

    public int getDisplayHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private int getDisplayWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static boolean isLandscape() {
        return getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

    private DisplayMetrics getDisplayMetrics() {
        // Filled fresh on each call, so values follow rotation and display changes.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) Application.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    private static int getOrientation() {
        return Application.getAppContext().getResources().getConfiguration().orientation;
    }

    public static long getTotalMemory() {
        ActivityManager activityManager = (ActivityManager) Application.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

        // If the service is unavailable, MemoryInfo keeps its default and totalMem is returned as
        // 0.
        if (activityManager != null) {
            activityManager.getMemoryInfo(memInfo);
        }

        return memInfo.totalMem;
    }

    public static boolean isTablet() {
        // The mask keeps only the size bits of screenLayout, so the result can be compared with
        // the SCREENLAYOUT_SIZE_* constants.
        int screenSize = Application.getAppContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        // large and xlarge screens count as tablets
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int convertDensityPixelsToPixels(Context context, int densityPixels) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 3 dp at density 2.625 is
        // 7.875, plus 0.5 gives 8.375, which becomes 8.
        return (int) (densityPixels * scale + 0.5f);
    }

    /**
     * make density pixels as pixels
     */
    public static int convertDensityToPixel(MainActivity activity, int densityPixels) {
        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, densityPixels, activity.getResources().getDisplayMetrics());
        // applyDimension multiplies by the same density and Math.round rounds half up, so for
        // non-negative input the result matches convertDensityPixelsToPixels.
        return Math.round(pixel);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model already begins with it; the check is
        // case-sensitive, so a lowercase manufacturer before a capitalized model is still
        // prepended.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isOnlyGpsActive(){
        Log.d(TAG,"isOnlyGpsActive");
        LocationManager locationManager = (LocationManager) Application.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if(locationManager != null){
            // True only when GPS is on and the network provider is off; a missing service gives
            // false.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                    !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return false;
    }

    public static boolean isGPSOrNetworkEnabled() {
        LocationManager locationManager = (LocationManager) Application.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        if(locationManager != null){
            // True when at least one of the two providers is enabled, false when both are off or
            // the service is missing.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return false;
    }

    private enum Mode {
        HEIGHT, WIDTH
    }

}
