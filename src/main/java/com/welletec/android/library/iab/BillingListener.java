/*
 * Callbacks through which a billing controller reports setup, loaded products, ownership, restore
 * completion and cancelled or failed purchases.
 */
package com.welletec.android.library.iab;

import com.welletec.android.framework.fatappbilling.ProductData;

public interface BillingListener {
    void onSetupFinished(boolean success);
	void onProductsLoaded(ProductData[] datas);
	void onProductOwned(String id, boolean consumed);
    void onRestoreComplete();

    void onPurchaseCancelled(String sku);

    void onPurchaseFailed(String sku);
}
