package com.dormetia.process.gapps;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;
import com.dormetia.process.gapps.iab.IabHelper;
import com.dormetia.process.gapps.iab.IabResult;
import com.dormetia.process.gapps.iab.Inventory;
import com.dormetia.process.gapps.iab.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Billing from the start over the stand-in service, and the iab package behind the key check with
 * a key pair made here.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final KeyPair TEST_KEYS = generateKeys();
    private static final int REQUEST_CODE = 10001;

    private final List<String> skusAsked = new ArrayList<>();
    private final BillingServiceStandIn service = new BillingServiceStandIn() {
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            skusAsked.add(sku);
            return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        }
    };
    /** A service that starts the purchase screen, as the Play Store does for an item it sells. */
    private final BillingServiceStandIn selling = new BillingServiceStandIn() {
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            skusAsked.add(sku);
            Bundle buyIntent = new Bundle();
            buyIntent.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return buyIntent;
        }
    };
    private IabResult lastResult;
    private Purchase lastPurchase;

    private static KeyPair generateKeys() {
        try {
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String purchaseData(String sku, String token) {
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    private static String sign(String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(TEST_KEYS.getPrivate());
        signer.update(data.getBytes());
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    private static Intent purchaseResult(String data, String signature) {
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    private IabHelper helperWithTestKey(BillingServiceStandIn service) {
        Start.installBillingService(service);
        String publicKey = Base64.encodeToString(TEST_KEYS.getPublic().getEncoded(), Base64.NO_WRAP);
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), publicKey);
        helper.startSetup(result -> assertTrue(result.toString(), result.isSuccess()));
        idleMainLooper();
        return helper;
    }

    private void purchaseFinished(IabResult result, Purchase purchase) {
        lastResult = result;
        lastPurchase = purchase;
    }

    @Test
    public void fromTheStartBillingIsSetUpAndPurchasesEndUnpaid() throws Exception {
        String adfree = purchaseData(InAppBillingController.ITEM_AD_FREE, "token");
        service.own(adfree, sign(adfree));
        Start.installBillingService(service);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idleMainLooper();

        InAppBillingController billing = activity.getInAppBillingController();
        assertTrue(billing.isInitialized());
        assertFalse("the placeholder key verifies no purchase", billing.isAdfree());
        View removeAds = activity.findViewById(R.id.btn_adfree);
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        removeAds.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_donate_coffee);
        shadowOf(activity).clickMenuItem(R.id.action_donate_meal);
        assertEquals(Arrays.asList(InAppBillingController.ITEM_AD_FREE, InAppBillingController.ITEM_COFFEE, InAppBillingController.ITEM_MEAL), skusAsked);
        assertNull(ShadowToast.getLatestToast());

        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void withoutBillingServiceSetupFailsAndNoAdsRun() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idleMainLooper();
        assertFalse(activity.getInAppBillingController().isInitialized());
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.btn_adfree).performClick();
        assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainActivityHandsPurchaseResultsToIabHelper() throws Exception {
        Start.installBillingService(selling);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idleMainLooper();
        shadowOf(activity).clickMenuItem(R.id.action_donate_coffee);
        String coffee = purchaseData(InAppBillingController.ITEM_COFFEE, "token");
        activity.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, purchaseResult(coffee, sign(coffee)));
        assertNull("the placeholder key verifies no purchase, so no thanks", ShadowToast.getLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_donate_meal);
        assertEquals("the first purchase flow has ended", Arrays.asList(InAppBillingController.ITEM_COFFEE, InAppBillingController.ITEM_MEAL), skusAsked);
    }

    @Test
    public void inventoryHoldsOnlyVerifiedPurchasesAndConsumeRemovesThem() throws Exception {
        IabHelper helper = helperWithTestKey(service);
        String coffee = purchaseData("coffee", "coffee-token");
        service.own(coffee, sign(coffee));
        service.own(purchaseData("meal", "meal-token"), sign(coffee));

        Inventory inventory = helper.queryInventory(true, Arrays.asList("coffee", "meal"), null);
        assertTrue(inventory.hasPurchase("coffee"));
        assertFalse(inventory.hasPurchase("meal"));

        helper.consume(inventory.getPurchase("coffee"));
        assertFalse(helper.queryInventory(false, null, null).hasPurchase("coffee"));
    }

    @Test
    public void purchaseFlowGivesTheVerifiedPurchaseOrAFailure() throws Exception {
        IabHelper helper = helperWithTestKey(selling);
        Activity activity = Robolectric.setupActivity(Activity.class);
        String meal = purchaseData("meal", "token");

        helper.launchPurchaseFlow(activity, "meal", REQUEST_CODE, this::purchaseFinished);
        assertThrows(IabHelper.IabAsyncInProgressException.class,
                () -> helper.launchPurchaseFlow(activity, "coffee", REQUEST_CODE, this::purchaseFinished));
        assertFalse(helper.handleActivityResult(REQUEST_CODE + 1, Activity.RESULT_OK, purchaseResult(meal, sign(meal))));
        assertTrue(helper.handleActivityResult(REQUEST_CODE, Activity.RESULT_OK, purchaseResult(meal, sign(meal))));
        assertTrue(lastResult.isSuccess());
        assertEquals("meal", lastPurchase.getSku());

        helper.launchPurchaseFlow(activity, "meal", REQUEST_CODE, this::purchaseFinished);
        helper.handleActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertTrue(lastResult.isFailure());

        helper.launchPurchaseFlow(activity, "meal", REQUEST_CODE, this::purchaseFinished);
        helper.handleActivityResult(REQUEST_CODE, Activity.RESULT_OK, purchaseResult(meal, sign("{}")));
        assertTrue(lastResult.isFailure());
        assertNull(lastPurchase);
    }
}
