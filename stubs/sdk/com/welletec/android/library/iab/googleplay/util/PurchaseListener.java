package com.welletec.android.library.iab.googleplay.util;

/**
 * Stand-in for the store billing client's callback for a purchase flow.
 */
public interface PurchaseListener {
    void onPurchaseFinished(BillingResult response, Purchase purchase);
}
