/*
 * Shared string constants: three fragment names and four web pages for getting Google Play
 * services, one of them its Play Store listing. Interface fields are implicitly public, static and
 * final, so implementing classes can use them unqualified.
 */
package com.dormetia.process.gapps;

/**
 * All Constants used in Application
 */
public interface Constants {

    // fragment names
    String FRAGMENT_DOWNLOAD = "DownloadFragment";
    String FRAGMENT_HELP = "HelpFragment";
    String FRAGMENT_INFO = "InfoFragment";

    // URLs
    String URL_APK_MIRROR = "https://www.apkmirror.com/apk/google-inc/google-play-services/";
    String URL_APK_MONK = "https://www.apkmonk.com/app/com.google.android.gms/";
    String URL_APK_PURE = "https://apkpure.com/google-play-services/com.google.android.gms";
    String URL_GOOGLE_PLAY_STORE = "https://play.google.com/store/apps/details?id=com.google.android.gms";
}
