/*
 * Receives the outcome of the inventory query that runs before a purchase or restore.
 */
package com.welletec.android.library.iab.googleplay;

abstract class PurchaseCallback {
    final PurchaseControllerImpl controller;

    PurchaseCallback(PurchaseControllerImpl controller) {
        this.controller = controller;
    }

    abstract void onResult(boolean success, boolean alreadyOwned);
}
