/*
 * Runnable that drains its BillingManager's callback queue each time it runs.
 */
package com.welletec.android.library;

class BillingQueueDrainer implements Runnable {

	final BillingManager owner;
	
	BillingQueueDrainer(BillingManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.drainQueue();
	}
}
