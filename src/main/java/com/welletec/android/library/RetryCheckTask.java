/*
 * Starts a purchase restore; if the controller refuses, restoreFlag is cleared at once.
 */
package com.welletec.android.library;

class RetryCheckTask implements Runnable {

	final BillingManager owner;

	RetryCheckTask(BillingManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.iabHelper.restorePurchases()) {
			owner.onRestoreComplete();
		}
	}
}
