/*
 * Stand-in for the Appodeal ad SDK (an ad service, not served). initialize() "loads" the asked
 * ad type a moment later, as the callbacks are registered after it; show() shows a plain
 * placeholder: an interstitial dialog that closes on a tap, or a banner at the bottom.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Appodeal {

    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_BOTTOM = 8;
    private static final int BANNER_HEIGHT_DP = 50;

    private static InterstitialCallbacks interstitialCallbacks;
    private static BannerCallbacks bannerCallbacks;

    /**
     * Empty, as is disableLocationPermissionCheck; in the real SDK these turn off its permission
     * checks.
     */
    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void disableLocationPermissionCheck() {
    }

    /**
     * appKey is ignored and adTypes is compared with ==, so a combined mask such as INTERSTITIAL |
     * BANNER, which the real SDK accepts, fires no callback, and neither does BANNER_BOTTOM.
     */
    public static void initialize(Activity activity, String appKey, int adTypes) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adTypes == INTERSTITIAL && interstitialCallbacks != null) {
                interstitialCallbacks.onInterstitialLoaded(false);
            } else if (adTypes == BANNER && bannerCallbacks != null) {
                bannerCallbacks.onBannerLoaded(BANNER_HEIGHT_DP, false);
            }
        });
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static boolean show(Activity activity, int adType) {
        if (adType == INTERSTITIAL && interstitialCallbacks != null) {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            TextView ad = placeholder(activity, "Interstitial ad (stand-in)\n\nTap to close", Color.rgb(255, 224, 130));
            ad.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(ad);
            dialog.setOnDismissListener(d -> interstitialCallbacks.onInterstitialClosed());
            dialog.show();
            interstitialCallbacks.onInterstitialShown();
            return true;
        }
        if (adType == BANNER_BOTTOM && bannerCallbacks != null) {
            int height = (int) (BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(placeholder(activity, "Banner ad (stand-in)", Color.rgb(179, 229, 252)),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
            bannerCallbacks.onBannerShown();
            return true;
        }
        return false;
    }

    private static TextView placeholder(Activity activity, String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
