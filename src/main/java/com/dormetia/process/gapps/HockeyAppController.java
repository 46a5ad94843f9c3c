/*
 * Registers HockeyApp crash reporting and feedback for the main activity as soon as the controller
 * is built. The update check has an empty body, and unregisterHockeyApp only calls
 * UpdateManager.unregister.
 */
package com.dormetia.process.gapps;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.FeedbackManager;
import net.hockeyapp.android.UpdateManager;

/**
 * HockeyAppController is a controller for HockeyApp
 * HockeyApp handles the crashes and feedback
 */
public class HockeyAppController {

    private MainActivity activity;

    HockeyAppController(MainActivity activity){
        this.activity = activity;
        setHockeyApp();
    }

    private void setHockeyApp(){
        checkForHockeyAppUpdates();
        checkForHockeyAppCrashes();
        FeedbackManager.register(activity);
    }


    private void checkForHockeyAppCrashes() {
        CrashManager.register(activity);
    }


    /**
     * Empty, so setHockeyApp performs no update registration.
     */
    private void checkForHockeyAppUpdates() {
    }


    void unregisterHockeyApp(){
        UpdateManager.unregister();
    }


}
