package com.welletec.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welletec.android.library.iab.googleplay.util.BillingHelper;

import enginestub.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules billing rests on, with a BillingManager made as FatApp.initialize makes it. The store
 * is the billing stand-in's, shared by the tests, so each test uses its own skus.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {

	Activity activity;
	BillingManager billing;
	NativeBridge bridge;

	@Before
	public void setUp() {
		// What FatApp.initialize and MainActivity have set before the manager is made.
		FatApp.uiQueue = new RunLoopHandler();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FatApp.frameworkBridge.activity = activity;
		billing = new BillingManager("game:");
		bridge = billing.bridge;
		Engine.clearCalls();
	}

	@Test
	public void requestsBeforeSetupAreAnsweredWithoutTheStore() {
		assertFalse(bridge.a(3, new String[0], 0));
		assertFalse(bridge.a(6, null, 0));
		assertFalse(bridge.a(2, null, 0));

		// A query waits for setup; a purchase is cancelled and a background check ends at once.
		assertTrue(bridge.a(3, new String[] { "coin" }, 0));
		assertTrue(bridge.a(4, "coin", 0));
		assertTrue(bridge.a(5, null, 0));
		idle();
		assertEquals("3 coin false; ", drain());
		assertTrue(bridge.a(5, null, 0));
		assertTrue(bridge.a(2, null, 0));

		billing.onCreate(null);
		assertEquals("0 0 false; ", drain());
		idle();
		assertFalse(bridge.a(2, null, 0));
	}

	@Test
	public void ownedSkuOnlyEndsItsOwnPurchase() {
		billing.onCreate(null);
		BillingHelper.addProduct("ruby", "Ruby", "A ruby", "$1.99");
		BillingHelper.addPurchase("ruby");
		assertTrue(bridge.a(3, new String[] { "ruby", "pearl" }, 0));
		idle();
		assertEquals("1 ruby false; 0 1 false; ", drain());

		// The query before the purchase screen reports ruby again; pearl's purchase stays out.
		assertTrue(bridge.a(4, "pearl", 0));
		idle();
		assertEquals("1 ruby false; ", drain());
		assertFalse(bridge.a(4, "ruby", 0));
		assertEquals(65546, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		billing.handleActivityResult(activity, 65546, Activity.RESULT_CANCELED, null);
		assertEquals("3 pearl false; ", drain());

		// An owned sku opens no purchase screen.
		assertTrue(bridge.a(4, "ruby", 0));
		idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("1 ruby false; ", drain());
		assertFalse(bridge.a(2, null, 0));
	}

	@Test
	public void ownedSubscriptionIsConsumedBeforeTheProductList() {
		billing.onCreate(null);
		BillingHelper.addProduct("club", "Club", "Club membership", "$4.99");
		BillingHelper.addPurchase("club");
		assertTrue(bridge.a(3, new String[] { "club", "bar" }, 1));
		idle();
		assertEquals("1 club false; 0 1 false; ", drain());

		assertTrue(bridge.a(5, null, 0));
		idle();
		assertEquals("", drain());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Plays the engine's drain and lists the billing results it was handed as "id obj flag; ", a
	 * product list by its length.
	 */
	static String drain() {
		FatApp.processPendingTasks();
		String text = "";
		for (Engine.Call call : Engine.calls("billing")) {
			Object obj = call.args[1] instanceof Object[] ? ((Object[]) call.args[1]).length : call.args[1];
			text += call.args[0] + " " + obj + " " + call.args[2] + "; ";
		}
		Engine.clearCalls();
		return text;
	}
}
