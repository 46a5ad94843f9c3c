package com.dormetia.process.gapps.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, read from the purchase JSON that the Play Store signed.
 */
public class Purchase {

    private final String originalJson;
    private final String sku;
    private final String token;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        originalJson = jsonPurchaseInfo;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        sku = json.optString("productId");
        token = json.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
