package com.welletec.android.library.iab.googleplay.util;

/**
 * Stand-in for the store billing client's callback for an inventory query.
 */
public interface InventoryListener {
    void onInventoryLoaded(BillingResult result, Inventory inventory);
}
