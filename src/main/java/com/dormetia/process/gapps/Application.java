package com.dormetia.process.gapps;

import android.content.Context;

/**
 * The manifest's application class. It keeps the application context for the utils and
 * fragments that read strings and services outside an activity.
 */
public class Application extends android.app.Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
