package com.welletec.android.library;

class PurchaseCancelledTask implements Runnable {

	final BillingManager owner;
	final String sku;

	PurchaseCancelledTask(BillingManager owner, String sku) {
		this.owner = owner;
		this.sku = sku;
	}

	@Override
	public void run() {
		// The result goes to the bridge before the purchase is cleared, so no new purchase is
		// accepted until this one is delivered.
		owner.bridge.a(3, sku, false);
		owner.clearPendingSku(sku);
	}
}
