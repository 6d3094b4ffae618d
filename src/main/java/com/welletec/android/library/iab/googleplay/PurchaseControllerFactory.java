/*
 * Builds the Google Play billing controller behind the BillingController interface; messagePrefix
 * becomes its purchase payload prefix.
 */
package com.welletec.android.library.iab.googleplay;

import com.welletec.android.library.iab.BillingController;
import com.welletec.android.library.iab.BillingListener;

public final class PurchaseControllerFactory {
	public static BillingController create(BillingListener listener, String messagePrefix) {
	    return new PurchaseControllerImpl(listener, messagePrefix);
	}
}
