package com.android.vending.billing;

import android.os.Bundle;

/**
 * The Play Store's in-app billing service (version 3), with the calls that IabHelper makes.
 * Its order gives the transaction codes, so it follows the order of the service.
 */
interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getSkuDetails(int apiVersion, String packageName, String type, in Bundle skusBundle);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    int consumePurchase(int apiVersion, String packageName, String purchaseToken);
}
