/*
 * Stand-in for the Play Store's in-app billing service, which only a phone with the Play Store
 * has. Billing is supported, it lists no item details and sells nothing: every purchase ends
 * unpaid. It owns nothing unless a test's own call to own() gives it a purchase.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final ArrayList<String> tokens = new ArrayList<>();
    private final ArrayList<String> purchaseDataList = new ArrayList<>();
    private final ArrayList<String> signatureList = new ArrayList<>();

    /**
     * For tests: the service owns this signed purchase from now on.
     */
    public void own(String purchaseData, String signature) throws JSONException {
        tokens.add(new JSONObject(purchaseData).getString("purchaseToken"));
        purchaseDataList.add(purchaseData);
        signatureList.add(signature);
    }

    /**
     * Returns OK for any API version, package or type, whereas the Play Store answers according to
     * the version and type asked.
     */
    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle details = new Bundle();
        details.putInt("RESPONSE_CODE", RESULT_OK);
        details.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return details;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle buyIntent = new Bundle();
        buyIntent.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
        return buyIntent;
    }

    /**
     * Returns every owned purchase whatever the type, ignores the continuation token, and leaves
     * out INAPP_PURCHASE_ITEM_LIST, which the Play Store also sends.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle purchases = new Bundle();
        purchases.putInt("RESPONSE_CODE", RESULT_OK);
        purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchaseDataList));
        purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatureList));
        return purchases;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        int i = tokens.indexOf(purchaseToken);
        if (i < 0) {
            return RESULT_ITEM_NOT_OWNED;
        }
        tokens.remove(i);
        purchaseDataList.remove(i);
        signatureList.remove(i);
        return RESULT_OK;
    }
}
