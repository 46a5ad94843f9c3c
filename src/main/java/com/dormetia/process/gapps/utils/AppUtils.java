/*
 * Static helpers that a MainActivity calls to hand work to other apps through intents: opening
 * store listings, composing a support email and sharing a store link, plus first-launch
 * bookkeeping in the default shared preferences. The store methods try a market: URI first and
 * fall back to the https listing when no activity handles that scheme. The email body pulls device
 * details from DeviceUtils. onFirstAppStart caches the preferences object in a static field that
 * its two private helpers then write through, so they must only run after it has set that field.
 */
package com.dormetia.process.gapps.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dormetia.process.gapps.Application;
import com.dormetia.process.gapps.MainActivity;
import com.dormetia.process.gapps.R;

public class AppUtils {

    /**
     * Assigned by onFirstAppStart and null until then, which is why the private save helpers are
     * only reached from inside that method.
     */
    private static SharedPreferences prefs;
    
    public static void openAppStore(MainActivity parent) {
        String appPackageName = parent.getPackageName();
        try {
            // When no installed app resolves the market scheme, startActivity throws
            // ActivityNotFoundException and the catch opens the same listing over https instead,
            // normally in a browser.
            Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
            parent.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        } catch (android.content.ActivityNotFoundException anfe) {
            Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
            parent.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        }
    }

    public static void openAppSystemUIFix(MainActivity parent) {
        String packageName = "com.dormetia.system.ui";

        try {
            // Same market-then-https fallback as openAppStore, but for a fixed package name rather
            // than this app's own package.
            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            parent.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        } catch (android.content.ActivityNotFoundException anfe) {
            Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            parent.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        }
    }

    public static void openPlayServicesFix(MainActivity parent) {
        String packageName = "com.dormetia.play.services.info";

        try {
            // Same fallback pattern again, with another fixed package name.
            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            parent.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        } catch (android.content.ActivityNotFoundException anfe) {
            Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            parent.startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
        }
    }

    public static void openEmailClient(MainActivity parent) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");

        String subject = parent.getString(R.string.mail_subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        String support = parent.getString(R.string.mail_support);
        // EXTRA_EMAIL takes an array of addresses, so the single support address is wrapped in a
        // one-element array.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{support});

        // Uses the fixed string from getAppVersion, not the installed package's versionName.
        String appVersion = getAppVersion();
        String deviceModel = DeviceUtils.getDeviceName();
        int androidVersion = DeviceUtils.getSDKVersion();
        String deviceText = Application.getAppContext().getString(R.string.mail_device);
        // For example: "App Version: 1.0.4", then a line with the localized device label and
        // model, "Android Version: 30" and "Tablet: false", each of those lines starting with a
        // space, and three trailing newlines that leave room for the user's own text.
        String mailBody = "" +
                "App Version: " + appVersion +
                "\n " + deviceText +" " + deviceModel +
                "\n Android Version: " + androidVersion +
                "\n Tablet: " + DeviceUtils.isTablet() +
                "\n\n\n";
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                mailBody);

        String chooserTitle = parent.getString(R.string.mail_chooser_title);
        Intent chooserIntent = Intent.createChooser(emailIntent, chooserTitle);
        // If nothing can handle the chooser, a short toast with the localized no-mail message is
        // shown instead of letting the exception escape.
        try {
            parent.startActivity(chooserIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            String noMail = parent.getString(R.string.mail_no_mail_app_installed);
            Toast.makeText(parent, noMail, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getAppVersionWithContext() {
        // Stays empty when the package lookup fails, so callers get an empty string rather than
        // null on that path.
        String version = "";
        try {
            Context context = Application.getAppContext();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getAppVersion() {
        // Hardcoded, so it does not follow the versionName that getAppVersionWithContext reads.
        return "1.0.4";
    }

    public static void shareApp(MainActivity parent) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, parent.getString(R.string.app_name));
        // The shared text is a leading newline, the recommendation, then the store link, each
        // followed by a newline.
        String shareRecommendation = "\n" + parent.getString(R.string.share_app_recommendation) + "\n";
        String appLinkShare = parent.getString(R.string.app_store_link);
        String sharingMessage = shareRecommendation
                + appLinkShare + "\n";
        String chooserTitle = parent.getString(R.string.share_chooser_title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharingMessage);
        // Always wrapped in a chooser, so the user picks the target app each time.
        parent.startActivity(Intent.createChooser(sendIntent, chooserTitle));
    }

    public static boolean onFirstAppStart() {
        // Set before anything else because saveInstallationDate and saveRatingNotificationNotShown
        // write through this static field.
        prefs = PreferenceManager.getDefaultSharedPreferences(Application.getAppContext());

        String KEY_APP_FIRST_START = Application.getAppContext().getString(R.string.key_app_first_start);
        // First start is decided by whether the key exists, not by its value; writing false below
        // still makes contains return true, so every later call returns false.
        boolean isFirstStart = !prefs.contains(KEY_APP_FIRST_START);
        if (isFirstStart) {
            prefs.edit().putBoolean(KEY_APP_FIRST_START, false).apply();
            // Runs only on the first start, so the stored time is that launch's wall-clock time
            // and is not updated afterwards.
            saveInstallationDate();

            //Rating Dialog
            saveRatingNotificationNotShown();
        }

        return isFirstStart;
    }

    private static void saveInstallationDate() {
        String key = Application.getAppContext().getString(R.string.key_app_installation_date);
        // Milliseconds since the Unix epoch, taken from the device clock.
        long installationTimeInMilliseconds = System.currentTimeMillis();
        prefs.edit().putLong(key, installationTimeInMilliseconds).apply();
    }

    private static void saveRatingNotificationNotShown() {
        String KEY_NOTIFICATION_SHOWED = Application.getAppContext().getString(R.string.key_notification_showed);
        // Seeds the flag as false so the rating notification is recorded as not yet shown.
        prefs.edit().putBoolean(KEY_NOTIFICATION_SHOWED, false).apply();
    }

}
