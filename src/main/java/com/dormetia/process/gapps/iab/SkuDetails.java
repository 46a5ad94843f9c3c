package com.dormetia.process.gapps.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's listing of one item, as the JSON that the service returns.
 */
public class SkuDetails {

    private final String sku;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        sku = new JSONObject(jsonSkuDetails).optString("productId");
    }

    public String getSku() {
        return sku;
    }
}
