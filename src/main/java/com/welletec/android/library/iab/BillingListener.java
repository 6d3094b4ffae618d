package com.welletec.android.library.iab;

/**
 * Callbacks for billing results, invoked from the billing helper's listeners.
 */
public interface BillingListener {
	void onProductsLoaded(ProductData[] datas);
	void onProductOwned(String id, boolean consumed);
    void onRestoreComplete();

    void onPurchaseCancelled(String sku);

    void onPurchaseFailed(String sku);
}
