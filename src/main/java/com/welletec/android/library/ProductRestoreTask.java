/*
 * Starts the product query on the main thread for a restore request.
 */
package com.welletec.android.library;

import com.welletec.android.framework.fatappbilling.ProductData;

import java.util.List;

class ProductRestoreTask implements Runnable {


	final BillingManager owner;
	final List products;
	final int flags;

	ProductRestoreTask(BillingManager owner, List products, int flags) {
		this.owner = owner;
		this.products = products;
		this.flags = flags;
	}

	@Override
	public void run() {
		// When the controller refuses the query, an empty result is queued, so native code still
		// gets an answer and productList is cleared.
		if (!owner.iabHelper.queryProducts(products, flags)) {
			owner.onProductsLoaded(new ProductData[0]);
		}
	}
}
