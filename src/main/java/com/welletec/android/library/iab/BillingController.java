/*
 * Operations a billing backend must offer: setup, product and ownership queries, purchase, restore
 * and teardown, plus hooks for activity results and lifecycle.
 */
package com.welletec.android.library.iab;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface BillingController {
	void setup(Activity parent, int requestCode, String endpoint);
	void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	/**
	 * PurchaseControllerImpl treats the first numOfSubscriptions entries as subscriptions and the
	 * rest as consumables.
	 */
	boolean queryProducts(List allSkus, int numOfSubscriptions);
	boolean purchase(String sku);

    void onActivityStart(Activity activity);

    void onActivityPause(Activity activity);

    void dispose();

    boolean isConnected();

	boolean isSubscriptionSupported();
	boolean restorePurchases();
}
