/*
 * Stand-in for AdMob's MobileAds (an ad service; see AdView): there is nothing to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here, unlike AdMob, which starts its SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
