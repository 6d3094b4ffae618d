package com.welletec.android.library;

class ProductOwnedTask implements Runnable {

	final BillingManager owner;
	final String sku;
	final boolean isSubscription;

	ProductOwnedTask(BillingManager owner, String sku, boolean isSubscription) {
		this.owner = owner;
		this.sku = sku;
		this.isSubscription = isSubscription;
	}

	@Override
	public void run() {
		// Queries and restores also report owned skus; only the outstanding purchase's sku ends
		// it, once the engine has the result.
		owner.bridge.a(1, sku, isSubscription);
		owner.clearPendingSku(sku);
	}
}
