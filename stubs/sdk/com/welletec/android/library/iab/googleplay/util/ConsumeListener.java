package com.welletec.android.library.iab.googleplay.util;

/**
 * Stand-in for the store billing client's callback for consuming one purchase.
 */
public interface ConsumeListener {
    void onConsumeFinished(Purchase purchase, BillingResult response);
}
