/*
 * Connects a billing controller to native code through NativeBridge. Native requests for a
 * purchase, a product query or a purchase restore each claim a slot under lock, so only one of
 * each kind is in flight, and then post a task to the main thread through FatApp.uiQueue.
 * Controller callbacks don't call native code directly. They queue tasks in pendingTasks under
 * queueLock, and drainQueue runs those tasks when the drain task registered with the UI queue
 * runs. Lifecycle callbacks are forwarded to the controller.
 */
package com.welletec.android.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welletec.android.framework.app.LifecycleListener;
import com.welletec.android.library.iab.BillingListener;
import com.welletec.android.framework.fatappbilling.ProductData;
import com.welletec.android.library.iab.googleplay.PurchaseControllerFactory;

import java.util.ArrayList;
import java.util.List;

public class BillingManager extends LifecycleListener implements BillingListener {

	NativeBridge bridge = new NativeBridge(this);

	com.welletec.android.library.iab.BillingController iabHelper;

	/**
	 * Guards the three in-flight slots: pendingSku, productList and restoreFlag.
	 */
	Object lock = new Object();

	/**
	 * Guards pendingTasks, which callbacks add to while drainQueue removes and runs.
	 */
	private Object queueLock = new Object();

	private Runnable drainTask;
	private ArrayList pendingTasks;
	/**
	 * Sku of the one purchase in flight, or null when none is pending.
	 */
	private String pendingSku;
	/**
	 * Set while a purchase restore runs; onRestoreComplete clears it.
	 */
	private boolean restoreFlag;

	/**
	 * Product list of the query in flight; ProductDataTask sets it back to null after handing the
	 * results to native code.
	 */
	List productList;

	public BillingManager(String publicKey) {
		drainTask = new BillingQueueDrainer(this);
		pendingTasks = new ArrayList();
		iabHelper = PurchaseControllerFactory.create(this, publicKey);
		// drainQueue runs only when the UI queue runs this registered task.
		FatApp.uiQueue.addPendingTask(drainTask);
	}

	/**
	 * Frees the purchase slot only when sku matches the one in flight, so a result for another sku
	 * leaves the current purchase pending. Example: with pendingSku "a", clearPendingSku("b")
	 * returns false and keeps "a".
	 */
	final boolean clearPendingSku(String sku) {
		boolean match;
		synchronized (lock) {
			if (pendingSku != null && pendingSku.equals(sku)) {
				pendingSku = null;
				match = true;
			}
			else {
				match = false;
			}
		}
		return match;
	}

	/**
	 * Runs queued tasks in arrival order while holding queueLock, so callbacks on other threads
	 * wait until the queue is empty. A task that queues another on this same thread re-enters the
	 * lock, and the new task runs in the same drain.
	 */
	final void drainQueue() {
		synchronized (queueLock) {
			while (!pendingTasks.isEmpty()) {
				((Runnable)pendingTasks.remove(0)).run();
			}
		}
	}

	@Override
	public void onStart() {
		iabHelper.onActivityStart(FatApp.frameworkBridge.activity);
	}

	public void handleActivityResult(final Activity activity,
			int requestCode, int resultCode, Intent data) {
		iabHelper.handleActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		iabHelper.setup(FatApp.frameworkBridge.activity, 65546, bridge.b());
	}

	@Override
	public void onProductOwned(String sku, boolean isSubscription) {
		synchronized (queueLock) {
			pendingTasks.add(new ProductOwnedTask(this, sku, isSubscription));
		}
	}

	@Override
	public void onSetupFinished(boolean success) {
	}

	@Override
	public void onProductsLoaded(ProductData[] data) {
		synchronized (queueLock) {
			pendingTasks.add(new ProductDataTask(this, data));
		}
	}

	@Override
	public void onPurchaseFailed(String sku) {
		synchronized (queueLock) {
			pendingTasks.add(new PurchaseFailedTask(this, sku));
		}
	}

	@Override
	public void onPurchaseCancelled(String sku) {
		synchronized (queueLock) {
			pendingTasks.add(new PurchaseCancelledTask(this, sku));
		}
	}

	@Override
	public void onResume() {
		iabHelper.onActivityPause(FatApp.frameworkBridge.activity);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		iabHelper.dispose();
	}

	@Override
	public void onRestart() {
	}

	public Object getBridge() {
		return bridge;
	}

	boolean isBillingReady() {
		// Locks on the controller object itself, not on lock.
		synchronized (iabHelper) {
			return iabHelper.isConnected();
		}
	}

	boolean isInventoryReady() {
		synchronized (iabHelper) {
			return iabHelper.isSubscriptionSupported();
		}
	}

	boolean hasPendingWork() {
		synchronized (lock) {
			// True while any of the three request kinds is in flight.
			return productList != null || pendingSku != null || restoreFlag;
		}
	}

	/**
	 * Returns false without posting when a purchase is already pending. The slot is claimed under
	 * lock before posting, so two concurrent calls cannot both start one.
	 */
	boolean requestPurchase(String sku) {
		synchronized (lock) {
			if (pendingSku != null) {
				return false;
			}
			pendingSku = sku;
		}
		FatApp.uiQueue.postToMain(new PurchaseTask(this, sku));
		return true;
	}

	/**
	 * The list stays in productList, blocking further queries, until ProductDataTask clears it.
	 */
	boolean requestRestore(List list, int flags) {
		synchronized (lock) {
			if (productList != null) {
				return false;
			}
			productList = list;
		}
		FatApp.uiQueue.postToMain(new ProductRestoreTask(this, list, flags));
		return true;
	}

	/**
	 * restoreFlag stays set until onRestoreComplete, which RetryCheckTask also calls when
	 * restorePurchases returns false.
	 */
	boolean startBackgroundCheck() {
		synchronized (lock) {
			if (restoreFlag) {
				return false;
			}
			restoreFlag = true;
		}
		FatApp.uiQueue.postToMain(new RetryCheckTask(this));
		return true;
	}

	@Override
	public void onRestoreComplete() {
		synchronized (lock) {
			restoreFlag = false;
		}
	}

}
