package com.welletec.android.library.iab.googleplay.util;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the store's billing client, whose billing service cannot be had here. It answers
 * unpaid: the store knows no product and holds no purchase until a test adds one with addProduct
 * or addPurchase, and a purchase screen buys nothing unless it returns RESULT_OK with
 * purchaseData. Answers come at once, on the calling thread.
 */
public class BillingHelper {
    static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_PAYLOAD = "payload";

    /**
     * The store's side: product listings and owned purchases by sku, shared by every client as
     * the one store on the device is.
     */
    static final Map products = new HashMap();
    static final Map purchases = new HashMap();

    /**
     * The flow whose purchase screen is open; null when none is.
     */
    PurchaseListener purchaseListener;

    /**
     * A real client binds the store's service through activity and endpoint; there is none here.
     */
    public BillingHelper(Activity activity, String endpoint) {
    }

    public static void addProduct(String sku, String title, String description, String price) {
        products.put(sku, new SkuDetails(sku, title, description, price));
    }

    public static void addPurchase(String sku) {
        purchases.put(sku, new Purchase(sku, ""));
    }

    /**
     * What the purchase screen returns with RESULT_OK when the user buys sku.
     */
    public static Intent purchaseData(String sku, String payload) {
        return new Intent().putExtra(EXTRA_SKU, sku).putExtra(EXTRA_PAYLOAD, payload);
    }

    public void startSetup(SetupListener listener) {
        listener.onSetupFinished(new BillingResult(0));
    }

    /**
     * An open purchase screen's result is no longer answered.
     */
    public void dispose() {
        purchaseListener = null;
    }

    public void queryInventory(InventoryListener listener) {
        querySkuInventory(false, new ArrayList(), listener);
    }

    /**
     * The inventory holds every owned purchase, and listings only for the given skus the store
     * knows.
     */
    public void querySkuInventory(boolean querySkuDetails, List skus, InventoryListener listener) {
        Inventory inventory = new Inventory();
        inventory.purchases.putAll(purchases);
        if (querySkuDetails) {
            for (Object sku : skus) {
                if (products.containsKey(sku)) {
                    inventory.skuDetails.put(sku, products.get(sku));
                }
            }
        }
        listener.onInventoryLoaded(new BillingResult(0), inventory);
    }

    /**
     * A consumed purchase is no longer owned.
     */
    public void consume(Purchase purchase, ConsumeListener listener) {
        purchases.remove(purchase.getSku());
        listener.onConsumeFinished(purchase, new BillingResult(0));
    }

    public void consumeAll(List list, ConsumeMultiListener listener) {
        List responses = new ArrayList(list.size());
        for (Object purchase : list) {
            purchases.remove(((Purchase) purchase).getSku());
            responses.add(new BillingResult(0));
        }
        listener.onConsumeAllFinished(list, responses);
    }

    /**
     * Opens the store's purchase screen for sku; its result comes back through the activity to
     * handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener,
            String payload) {
        purchaseListener = listener;
        Intent intent = new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku).putExtra(EXTRA_PAYLOAD, payload);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only RESULT_OK carrying a sku and payload is a purchase; anything else, such as Back on the
     * screen, is the user cancelling (response 1).
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        PurchaseListener listener = purchaseListener;
        if (listener == null) {
            return;
        }
        purchaseListener = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_SKU)
                && data.hasExtra(EXTRA_PAYLOAD)) {
            listener.onPurchaseFinished(new BillingResult(0),
                    new Purchase(data.getStringExtra(EXTRA_SKU), data.getStringExtra(EXTRA_PAYLOAD)));
        } else {
            listener.onPurchaseFinished(new BillingResult(1), null);
        }
    }
}
