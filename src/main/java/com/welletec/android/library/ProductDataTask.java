/*
 * Hands loaded product data to native code as result id 0, then frees the product-query slot so
 * another query can start.
 */
package com.welletec.android.library;

import com.welletec.android.framework.fatappbilling.ProductData;

class ProductDataTask implements Runnable {


	final BillingManager owner;
	final ProductData[] datas;

	ProductDataTask(BillingManager owner, ProductData[] datas) {
		this.owner = owner;
		this.datas = datas;
	}

	@Override
	public void run() {
		owner.bridge.a(0, datas, false);
		synchronized (owner.lock) {
			owner.productList = null;
		}
	}
}
