/*
 * Wraps an IabHelper for the main activity. The constructor starts asynchronous billing setup, and
 * the setup callback records success in isInitialized. It then either hides the info screen's
 * remove-ads button or builds an AppodealController and loads the help screen's rectangles,
 * depending on whether the adfree item is owned. purchase launches the store flow, and its result
 * comes back to purchaseFinishedListener, which restarts the app for the adfree and test items and
 * otherwise consumes any owned coffee, meal and test items. shutdown disposes and clears the
 * helper, after which purchase only logs.
 */
package com.dormetia.process.gapps;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.IntentCompat;
import android.util.Log;
import android.widget.Toast;

import com.dormetia.process.gapps.iab.IabException;
import com.dormetia.process.gapps.iab.IabHelper;
import com.dormetia.process.gapps.iab.IabResult;
import com.dormetia.process.gapps.iab.Inventory;
import com.dormetia.process.gapps.iab.Purchase;

import java.util.ArrayList;

public class InAppBillingController {

    /**
     * Product ids passed to launchPurchaseFlow and compared with Purchase.getSku() in the
     * listener; coffee and meal are consumed after purchase, while adfree is kept so later
     * inventory queries still report it.
     */
    static final String ITEM_COFFEE = "coffee";
    static final String ITEM_MEAL = "meal";
    static final String ITEM_AD_FREE = "adfree";
    /**
     * A successful purchase of this id shows the test toast and restarts; consumePurchases also
     * consumes it.
     */
    static final String ITEM_TEST_SKU = "android.test.purchased";

    private static final int REQUEST_CODE = 10001;
    private static final String TAG = "InAppBillingController";
    private MainActivity activity;
    private IabHelper iabHelper;
    /**
     * Written only in the setup callback, so it stays false until setup finishes and also after a
     * failed setup.
     */
    private boolean isInitialized;
    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            Log.d(TAG, "onIabPurchaseFinished");

            // The placeholder keeps the equals calls below from hitting null: a successful result
            // with a null purchase matches neither id and takes the thanks-and-consume branch.
            String sku = "purchase is null";
            if (purchase != null) {
                sku = purchase.getSku();
            }

            if (result.isFailure()) {
                Log.e(TAG, "onIabPurchaseFinished, failure");
            } else if (sku.equals(ITEM_TEST_SKU)) {
                Log.d(TAG, "onIabPurchaseFinished, success with test sku: " + sku);
                Toast.makeText(Application.getAppContext(), R.string.donate_test, Toast.LENGTH_SHORT).show();
                restartApp();
            } else {
                Toast.makeText(Application.getAppContext(), R.string.donate_thanks, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onIabPurchaseFinished, success sku: " + sku);

                // The adfree purchase is not consumed, so it stays owned and isAdfree returns true
                // after the restart.
                if (sku.equals(ITEM_AD_FREE)) {
                    restartApp();
                } else {
                    consumePurchases();
                }
            }
        }
    };

    InAppBillingController(MainActivity ctx) {
        Log.d(TAG, "InAppBillingController");
        activity = ctx;
        init();
    }

    boolean isInitialized() {
        return isInitialized;
    }

    boolean isAdfree() {
        Log.d(TAG, "isAdfree");
        final ArrayList<String> moreSkus = new ArrayList<>();
        moreSkus.add(ITEM_AD_FREE);

        try {
            // Returns the inventory directly rather than through a callback; if it throws, the
            // catch below lets the method return false, so a failed query counts as not ad-free.
            Inventory inventory = iabHelper.queryInventory(true, moreSkus, null);
            for (final String sku : moreSkus) {
                if (inventory.hasDetails(sku)) {
                    inventory.getSkuDetails(sku);
                }
                if (inventory.hasPurchase(sku)) {
                    Log.d(TAG, "isAdfree: true");
                    return true;
                }
            }
        } catch (IabException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "isAdfree: false");
        return false;
    }

    IabHelper getIabHelper() {
        return iabHelper;
    }

    private void init() {
        Log.d(TAG, "init");

        final String base64EncodedPublicKey = activity.getString(R.string.iab_rsa_key);
        iabHelper = new IabHelper(activity, base64EncodedPublicKey);

        // Setup finishes asynchronously; the button and ad decisions wait for this callback.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG, "In-app Billing setup failed: " + result);
                    isInitialized = false;
                } else {
                    Log.d(TAG, "In-app Billing is set up OK");
                    isInitialized = true;

                    // InfoFragment runs the same check in onViewCreated, so whichever of setup and
                    // view creation finishes last does the hiding; hideBtnRemoveAds ignores calls
                    // made before its view exists.
                    if (isAdfree()) {
                        activity.getInfoFragment().hideBtnRemoveAds();
                    } else {
                        AppodealController appodealController = new AppodealController(activity);

                        HelpFragment helpFragment = activity.getHelpFragment();
                        if (helpFragment.getView() != null) {
                            helpFragment.loadMediumRectangle1();
                            helpFragment.loadMediumRectangle2();
                        }
                    }
                }
            }
        });
    }

    private void consumePurchases() {
        Log.d(TAG, "consumePurchases");

        // Consumable donation items are consumed so they can be bought again
        final ArrayList<String> moreSkus = new ArrayList<>();
        moreSkus.add(ITEM_COFFEE);
        moreSkus.add(ITEM_MEAL);
        moreSkus.add(ITEM_TEST_SKU);

        try {
            Inventory inventory = iabHelper.queryInventory(true, moreSkus, null);
            for (final String sku : moreSkus) {
                if (inventory.hasDetails(sku)) {
                    inventory.getSkuDetails(sku);
                }
                if (inventory.hasPurchase(sku)) {
                    Purchase purchase = inventory.getPurchase(sku);
                    Log.d(TAG, "consumePurchases, consume: " + purchase.getSku());
                    iabHelper.consume(purchase);
                }
            }
        } catch (IabException e) {
            e.printStackTrace();
        }
    }

    void purchase(String sku) {
        Log.d(TAG, "purchase");

        // launchPurchaseFlow runs only when both the listener and the helper exist; otherwise the
        // call just logs.
        if (purchaseFinishedListener == null) {
            Log.e(TAG, "purchaseFinishedListener is null");
        } else if (iabHelper == null) {
            Log.e(TAG, "iabHelper is null");
        } else {
            try {
                iabHelper.launchPurchaseFlow(activity, sku, REQUEST_CODE, purchaseFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                Log.e(TAG, "purchase, IabAsyncInProgressException");
                e.printStackTrace();
            } catch (java.lang.IllegalStateException e) {
                Log.e(TAG, "purchase, IllegalStateExceptio");
                // The failure is turned into a retry prompt instead of propagating to the caller.
                Toast.makeText(activity, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    void shutdown() {
        Log.d(TAG, "shutdown");

        if (iabHelper != null)
            try {
                iabHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "shutdown, caught service not registered");
                e.printStackTrace();
            }

        // Cleared even when dispose threw, so a later purchase takes the iabHelper-is-null branch.
        iabHelper = null;
    }

    private void restartApp() {

        // Relaunch the launcher activity in a fresh task and end the current process
        PackageManager pm = activity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(activity.getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent mainIntent = IntentCompat.makeRestartActivityTask(componentName);
        activity.startActivity(mainIntent);
        // Ends the current process right after starting the fresh task, so nothing after this line
        // runs.
        System.exit(0);
    }
}
