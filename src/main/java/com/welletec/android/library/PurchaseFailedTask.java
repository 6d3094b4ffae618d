package com.welletec.android.library;

class PurchaseFailedTask implements Runnable {

	final BillingManager owner;
	final String sku;

	PurchaseFailedTask(BillingManager owner, String sku) {
		this.owner = owner;
		this.sku = sku;
	}

	@Override
	public void run() {
		// The result goes to the bridge before the purchase is cleared, so no new purchase is
		// accepted until this one is delivered.
		owner.bridge.a(2, sku, false);
		owner.clearPendingSku(sku);
	}
}
