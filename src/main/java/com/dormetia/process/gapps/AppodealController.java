/*
 * Shows Appodeal ads in two phases for the main activity. Construction initializes the SDK for
 * interstitials only and registers the interstitial callbacks, and the first interstitial that
 * loads is shown. Closing that interstitial initializes banners and registers the banner
 * callbacks. When a banner loads, the main layout gets 50 dp margins at top and bottom and the
 * banner is shown at the bottom. Both failure callbacks call initialize again with the stored key,
 * so the activity and key fields must stay set while the controller lives.
 */
package com.dormetia.process.gapps;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.RelativeLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;

/**
 * AppodealController is a controller for Appodeal service
 * Appodeal is an advertisement service
 */
public class AppodealController {

    private static String TAG = "Appodeal";
    private MainActivity activity;
    private String appodealKey;
    /**
     * Set to true in onInterstitialShown and never reset here; once it is true, later
     * onInterstitialLoaded calls no longer show an ad.
     */
    private boolean wasInterstitialShown;

    AppodealController(MainActivity activity){
        Log.d(TAG, "AppodealController");
        this.activity = activity;
        setBannerAndInterstitial();
    }


    private void setBannerAndInterstitial(){
        Log.d(TAG, "setBannerAndInterstitial");
        Appodeal.disableWriteExternalStoragePermissionCheck();
        Appodeal.disableLocationPermissionCheck();
        // Kept in a field because the failure and close callbacks call initialize again with this
        // same key.
        appodealKey = activity.getString(R.string.key_appodeal);
        Appodeal.initialize(activity, appodealKey, Appodeal.INTERSTITIAL);
        setInterstitialCallback();
    }


    private void setBannerCallback(){
        Log.d(TAG, "setBannerCallback");
        Appodeal.setBannerCallbacks(new BannerCallbacks() {

            @Override
            public void onBannerLoaded(int height, boolean isPrecache) {
                Log.d(TAG, "onBannerLoaded");
                // The margins are applied before show, so the main layout is already inset by 50
                // dp at top and bottom when the bottom banner appears.
                setMargin();
                Appodeal.show(activity, Appodeal.BANNER_BOTTOM);
            }

            @Override
            public void onBannerFailedToLoad(){
                Log.d(TAG, "onBannerFailedToLoad");
                // Retries by initializing banners again. No count is kept, so each further failure
                // triggers another initialize call.
                Appodeal.initialize(activity, appodealKey, Appodeal.BANNER);
            }

            @Override
            public void onBannerShown() {
                Log.d(TAG, "onBannerShown");
            }

            @Override
            public void onBannerClicked() {
                Log.d(TAG, "onBannerClicked");
            }
        });
    }


    private void setInterstitialCallback(){
        Log.d(TAG, "setInterstitialCallback");
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                Log.d(TAG, "onInterstitialLoaded");
                if(!wasInterstitialShown) {
                    Appodeal.show(activity, Appodeal.INTERSTITIAL);
                }
            }

            @Override
            public void onInterstitialFailedToLoad() {
                Log.d(TAG, "onInterstitialFailedToLoad");
                Appodeal.initialize(activity, appodealKey, Appodeal.INTERSTITIAL);
            }

            @Override
            public void onInterstitialShown() {
                Log.d(TAG, "onInterstitialShown");
                wasInterstitialShown = true;
            }

            @Override
            public void onInterstitialClicked() {
                Log.d(TAG, "onInterstitialClicked");
            }

            @Override
            public void onInterstitialClosed() {
                Log.d(TAG, "onInterstitialClosed");
                // Closing the interstitial starts the banner phase. The banner callbacks are
                // registered right after this initialize call.
                Appodeal.initialize(activity, appodealKey, Appodeal.BANNER);
                setBannerCallback();
            }
        });
    }

    /**
     * Gives the main layout a fresh MATCH_PARENT parameter set, which replaces any layout rules it
     * had. At density 3.0, each 50 dp margin becomes 150 px (150.5 truncated).
     */
    private void setMargin(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        params.topMargin = convertDensityPixelsToPixels(activity, 50);
        params.bottomMargin = convertDensityPixelsToPixels(activity, 50);
        activity.getMainLayout().setLayoutParams(params);
    }


    /**
     * Turns dp into pixels. With density 2.0, 50 gives 100.5 and becomes
     * 100. With density 1.5, 50 gives 75.5 and becomes 75.
     */
    private int convertDensityPixelsToPixels(Context context, int densityPixels) {
        Resources r = context.getResources();
        return (int) (densityPixels * r.getDisplayMetrics().density + 0.5f);
    }


}
