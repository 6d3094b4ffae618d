package com.welletec.android.library.iab.googleplay.util;

/**
 * Stand-in for the store billing client's record of one purchase: the sku bought and the payload
 * the app gave when launching the purchase.
 */
public class Purchase {
    final String sku;
    final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
