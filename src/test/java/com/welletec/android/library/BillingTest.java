package com.welletec.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welletec.android.flickgolf.FrameworkActivity;
import com.welletec.android.framework.fatappbilling.ProductData;
import com.welletec.android.library.iab.googleplay.util.BillingHelper;

import enginestub.Engine;
import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Billing as the engine uses it: NativeBridge.a ids 0-5, results handed over when the engine
 * drains, and the purchase screen's result back through MainActivity.onActivityResult(65546).
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	NativeBridge bridge;

	@Test
	public void engineQueriesBuysAndRestores() {
		FrameworkActivity activity = Host.start().get();
		bridge = (NativeBridge) FatApp.activityResultHandler.getBridge();
		Engine.clearCalls();

		assertTrue(bridge.a(0, null, 0));
		assertTrue(bridge.a(1, null, 0));
		assertFalse(bridge.a(2, null, 0));

		// The store knows no product yet; a second query is refused while the first is out.
		assertTrue(bridge.a(3, new String[] { "gold" }, 0));
		assertFalse(bridge.a(3, new String[] { "gold" }, 0));
		assertTrue(bridge.a(2, null, 0));
		Host.settle();
		assertTrue(Engine.calls("billing").isEmpty());
		List<Engine.Call> results = drain();
		assertEquals(1, results.size());
		assertEquals(0, ((ProductData[]) results.get(0).args[1]).length);
		assertFalse(bridge.a(2, null, 0));

		BillingHelper.addProduct("gold", "Gold", "100 gold coins", "$0.99");
		assertTrue(bridge.a(3, new String[] { "gold", "gem" }, 0));
		Host.settle();
		ProductData[] products = (ProductData[]) drain().get(0).args[1];
		assertEquals(1, products.length);
		assertEquals(Arrays.asList("gold", "Gold", "100 gold coins", "$0.99"),
				Arrays.asList(products[0].mId, products[0].mTitle, products[0].mDescription, products[0].mPrice));

		// Back on the purchase screen cancels; a second purchase is refused meanwhile.
		ShadowActivity.IntentForResult screen = purchase(activity, "gold");
		assertFalse(bridge.a(4, "gem", 0));
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		assertResult(3, "gold", false);

		screen = purchase(activity, "gold");
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
				BillingHelper.purchaseData("gold", screen.intent.getStringExtra(BillingHelper.EXTRA_PAYLOAD)));
		assertResult(1, "gold", true);

		// A result carrying a payload other than this launch's is a failed purchase.
		screen = purchase(activity, "gold");
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, BillingHelper.purchaseData("gold", "other"));
		assertResult(2, "gold", false);

		BillingHelper.addPurchase("gem");
		assertTrue(bridge.a(5, null, 0));
		assertFalse(bridge.a(5, null, 0));
		Host.settle();
		assertFalse(bridge.a(2, null, 0));
		assertResult(1, "gem", false);
	}

	ShadowActivity.IntentForResult purchase(Activity activity, String sku) {
		assertTrue(bridge.a(4, sku, 0));
		assertTrue(bridge.a(2, null, 0));
		Host.settle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(65546, screen.requestCode);
		return screen;
	}

	void assertResult(int id, String sku, boolean flag) {
		assertEquals("[billing(" + id + ", " + sku + ", " + flag + ")]", drain().toString());
		assertFalse(bridge.a(2, null, 0));
	}

	/** Plays the engine's drain and returns the billing results it was handed. */
	static List<Engine.Call> drain() {
		FatApp.processPendingTasks();
		List<Engine.Call> results = Engine.calls("billing");
		Engine.clearCalls();
		return results;
	}
}
