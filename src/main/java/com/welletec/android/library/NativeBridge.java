package com.welletec.android.library;

import com.welletec.android.framework.NativeUse;

import java.util.ArrayList;
import java.util.List;

class NativeBridge {

	final BillingManager billing;

	NativeBridge(BillingManager billing) {
		this.billing = billing;
	}

	/**
	 * Hands native code a billing result. id 0: product list (ProductData[]); 1: sku owned, flag
	 * true when just bought through the purchase screen; 2: purchase of sku failed; 3: purchase of
	 * sku cancelled.
	 */
	public native void a(int id, Object obj, boolean flag);

	public native String b();

	/**
	 * Called from native code. It dispatches on id to a billing query or request, and unknown ids
	 * return false.
	 */
	@NativeUse
	public boolean a(int id, Object obj, int flags) {
		boolean b;
		switch (id) {
		case 0:
			b = billing.isBillingReady(); 
			break;
		case 1:
			b = billing.isInventoryReady();
			break;
		case 5:
			b = billing.startBackgroundCheck();
			break;
		case 2:
			b = billing.hasPendingWork(); 
			break;
		case 4:
			b = billing.requestPurchase((String)obj);
			break;
		case 3:
			// obj must be a String array here. An empty array returns false without calling
			// requestRestore.
			String[] array = (String[])obj;
			if (array.length > 0) {
				List<String> list = new ArrayList<String>(array.length);
				for (String s : array) {
					list.add(s);
				}
				b = billing.requestRestore(list, flags);
			}
			else {
				b = false;
			}
			break;
			default:
				b = false;
		}

		return b;
	}
}
