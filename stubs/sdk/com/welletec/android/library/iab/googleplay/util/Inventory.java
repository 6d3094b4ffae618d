package com.welletec.android.library.iab.googleplay.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the store billing client's answer to an inventory query: the product listings and
 * owned purchases the store held when it was asked.
 */
public class Inventory {
    final Map skuDetails = new HashMap();
    final Map purchases = new HashMap();

    public SkuDetails getSkuDetails(String sku) {
        return (SkuDetails) skuDetails.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return (Purchase) purchases.get(sku);
    }
}
