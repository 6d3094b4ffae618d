/*
 * Starts a purchase on the main thread; a start the controller refuses is reported as a
 * cancellation.
 */
package com.welletec.android.library;

class PurchaseTask implements Runnable {

	final BillingManager owner;
	final String sku;

	PurchaseTask(BillingManager owner, String sku) {
		this.owner = owner;
		this.sku = sku;
	}

	@Override
	public void run() {
		if (!owner.iabHelper.purchase(sku)) {
			owner.onPurchaseCancelled(sku);
		}
	}
}
