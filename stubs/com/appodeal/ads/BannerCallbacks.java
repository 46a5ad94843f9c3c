/*
 * Stand-in for the Appodeal ad SDK's banner callbacks (the SDK is not served): the members the
 * app implements.
 */
package com.appodeal.ads;

public interface BannerCallbacks {
    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();

    void onBannerClicked();
}
