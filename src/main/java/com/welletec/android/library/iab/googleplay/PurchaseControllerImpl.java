/*
 * Implements BillingController on top of BillingHelper, with every result delivered asynchronously
 * to a BillingListener. setup starts the connection. A queryProducts call made before the
 * connection completes is held and replayed on success, or answered with an empty product list on
 * failure. queryProducts also sorts SKUs into the subscription and consumable sets, which later
 * inventory checks use to decide how to report ownership. Owned purchases of SKUs in
 * subscriptionSkus are consumed through queryDetails before the final result is reported. purchase
 * checks inventory first and opens the purchase flow only when the SKU is not already owned.
 */
package com.welletec.android.library.iab.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.welletec.android.library.iab.BillingController;
import com.welletec.android.library.iab.BillingListener;
import com.welletec.android.framework.fatappbilling.ProductData;
import com.welletec.android.library.iab.googleplay.util.BillingHelper;
import com.welletec.android.library.iab.googleplay.util.BillingResult;
import com.welletec.android.library.iab.googleplay.util.ConsumeListener;
import com.welletec.android.library.iab.googleplay.util.ConsumeMultiListener;
import com.welletec.android.library.iab.googleplay.util.Inventory;
import com.welletec.android.library.iab.googleplay.util.InventoryListener;
import com.welletec.android.library.iab.googleplay.util.Purchase;
import com.welletec.android.library.iab.googleplay.util.PurchaseListener;
import com.welletec.android.library.iab.googleplay.util.SetupListener;
import com.welletec.android.library.iab.googleplay.util.SkuDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurchaseControllerImpl implements BillingController {

    BillingHelper billingClient;

	/**
	 * Entries are only ever added, so SKUs from earlier queryProducts calls stay in both sets.
	 */
	Set subscriptionSkus = new HashSet(16);
	Set consumableSkus = new HashSet(16);
	int requestCode;
	Activity activity;
	final BillingListener listener;
    final String payloadPrefix;

    /**
     * Set only by the setup callback and by dispose. It guards queryProducts, purchase,
     * restorePurchases, handleActivityResult and the dispose call.
     */
    boolean connected;

    /**
     * Holds the arguments of the latest queryProducts made before connection; a later call
     * overwrites the held one.
     */
    List pendingSkus;
    int pendingSkuCount;

    public PurchaseControllerImpl(BillingListener listener, String payloadPrefix) {
        this.listener = listener;
        this.payloadPrefix = payloadPrefix;
    }


    /**
     * After consuming, the listener learns of ownership with the subscription flag, or of failure
     * when the consume does not succeed.
     */
    private void consumePurchase(final Purchase purchase, final boolean subscription) {
        billingClient.consume(purchase, new ConsumeListener() {
            @Override
            public void onConsumeFinished(Purchase p, BillingResult response) {
                if (response.isSuccess()) {
                    listener.onProductOwned(p.getSku(), subscription);
                } else {
                    listener.onPurchaseFailed(p.getSku());
                }
            }
        });
    }

    /**
     * Consumes every given purchase. An empty list runs onFinish at once on the calling thread.
     * Otherwise responses are matched to purchases by index; for example, two purchases whose
     * second consume fails give one onProductOwned(sku, false), one onPurchaseFailed, and then
     * onFinish.
     */
    private void queryDetails(final  List purchases, final Runnable onFinish) {
        if (purchases.isEmpty()) {
            onFinish.run();
            return;
        }

        billingClient.consumeAll(purchases, new ConsumeMultiListener() {
            @Override
            public void onConsumeAllFinished(final List purchases, final List responses) {
                for (int i = 0; i < purchases.size(); i++) {
                    if (((BillingResult) responses.get(i)).isSuccess()) {
                        listener.onProductOwned(((Purchase) purchases.get(i)).getSku(), false);
                    } else {
                        listener.onPurchaseFailed(((Purchase) purchases.get(i)).getSku());
                    }
                }
                onFinish.run();
            }
        });
    }


    /**
     * Always returns true; the result arrives later. done is whether the inventory query
     * succeeded, and the purchased flag is whether sku is among the owned SKUs. A null sku, as
     * restorePurchases passes, never matches, so the flag is false.
     */
    private boolean queryPurchase(final PurchaseCallback callback, final String sku) {
        billingClient.queryInventory(new InventoryListener() {
            @Override
            public void onInventoryLoaded(BillingResult result, Inventory inventory) {
				boolean done = result.isSuccess();

                List askForDetail = new ArrayList(8);

                boolean hasPurchased = false;

                if (done) {
                    // Owned consumable-set SKUs are reported straight away without being consumed.
                    for (String p : (Set<String>) consumableSkus) {
                        if (inventory.hasPurchase(p)) {
                            hasPurchased |= p.equals(sku);
                            listener.onProductOwned(p, false);
                        }
                    }
                    for (String s : (Set<String>) subscriptionSkus) {
                        if (inventory.hasPurchase(s)) {
                            hasPurchased |= s.equals(sku);
                            Purchase p = inventory.getPurchase(s);
                            askForDetail.add(p);
                        }
                    }
                }

                final boolean purch = hasPurchased;
                // Consume owned purchases before reporting
                queryDetails(askForDetail, new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(done, purch);
                    }
                });
            }
        });
        return true;
    }

    private void launchPurchase(final String sku) {
        // Each launch gets its own payload, for example prefix "p" at uptime 12345 gives "p12345".
        // The completion handler compares against it.
        final String payloadId = payloadPrefix + SystemClock.uptimeMillis();
        billingClient.launchPurchaseFlow(activity, sku, requestCode, new PurchaseListener() {
            @Override
            public void onPurchaseFinished(BillingResult response, Purchase purchase) {
                if (response.isSuccess()) {
                    // A successful purchase whose payload differs from the one sent is reported as
                    // a failure.
                    if (purchase.getDeveloperPayload().equals(payloadId)) {
                        // Subscription-set SKUs are consumed before ownership is reported; others
                        // are reported owned at once with the flag true.
                        if (subscriptionSkus.contains(sku)) {
                            consumePurchase(purchase, true);
                        } else {
                            listener.onProductOwned(sku, true);
                        }
                    } else {
                        listener.onPurchaseFailed(sku);
                    }
                } else {
                    // These response codes are reported as a cancellation
                    switch (response.getResponse()){
                        case -1005:
                        case 1:
                            listener.onPurchaseCancelled(sku);
                            break;
                        default:
                            listener.onPurchaseFailed(sku);
                    }
                }
            }
        }, payloadId);
    }

    @Override
    public void setup(Activity activity, int requestCode, String endpoint) {
        this.activity = activity;
        this.requestCode = requestCode;

        // The local copy lets the callback tell whether this client is still current after a later
        // setup or dispose has replaced billingClient.
        final BillingHelper client = this.billingClient = new BillingHelper(activity, endpoint);
        client.startSetup(new SetupListener() {
            @Override
            public void onSetupFinished(BillingResult response) {
                if (client == billingClient) {
                    connected = response.isSuccess();
                    if (connected) {
                        if (pendingSkus != null) {
                            queryProducts(pendingSkus, pendingSkuCount);
                        }
                    } else {
                        if (pendingSkus != null) {
                            listener.onProductsLoaded(new ProductData[0]);
                        }
                        // On failure the client is dropped and connected stays false, so later
                        // calls are refused or deferred.
                        billingClient = null;
                    }
                    // Held arguments are cleared in both branches, so a deferred query is answered
                    // at most once.
                    pendingSkus = null;
                    pendingSkuCount = 0;
                } else {
                    // A client that is no longer current is disposed only if its own setup
                    // succeeded.
                    if (response.isSuccess()) {
                        client.dispose();
                    }
                }

            }
        });
    }

    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for a different activity, or arriving when not connected, are ignored; the
        // stored requestCode is forwarded rather than the one passed in.
        if (this.activity != activity || !connected) {
            return;
        }
        this.billingClient.handleActivityResult(this.requestCode, resultCode, data);
    }

    @Override
    public boolean queryProducts(final List allSkus, final int numOfSubscriptions) {
        // Returns true even when deferred; the answer comes from the setup callback.
        if (!connected) {
            pendingSkus = allSkus;
            pendingSkuCount = numOfSubscriptions;
            return true;
        }

		// For example, allSkus [a, b, c] with numOfSubscriptions 1 puts a in subscriptionSkus and
		// b and c in consumableSkus.
		for (int i = 0; i < numOfSubscriptions; i++) {
			subscriptionSkus.add(allSkus.get(i));
		}
		for (int i = numOfSubscriptions; i < allSkus.size(); i++) {
			consumableSkus.add(allSkus.get(i));
		}

        billingClient.querySkuInventory(true, allSkus, new InventoryListener() {
			@Override
			public void onInventoryLoaded(BillingResult response, Inventory inventory) {
                final List products = new ArrayList(allSkus.size());
                List ownedSubscriptions = new ArrayList(8);

				// On a failed query both lists stay empty, so queryDetails finishes at once and
				// the listener gets an empty array.
				if (response.isSuccess()) {
					for (String s : (List<String>) allSkus) {
						ProductData product = new ProductData();
						SkuDetails skuDetails = inventory.getSkuDetails(s);
                        // SKUs without details are left out of the products, and their ownership
                        // is not reported here.
                        if (skuDetails == null) {
                            continue;
                        }
						product.mId = skuDetails.getSku();
						product.mTitle = skuDetails.getTitle();
                        product.mDescription = skuDetails.getDescription();
						product.mPrice = skuDetails.getPrice();

						products.add(product);

						if (consumableSkus.contains(s)) {
							if (inventory.hasPurchase(s)) {
								listener.onProductOwned(s, false);
							}
						}
                        if (subscriptionSkus.contains(s)) {
                            if (inventory.hasPurchase(s)) {
                                ownedSubscriptions.add(inventory.getPurchase(s));
                            }
                        }
					}
				}
                // Consume owned purchases before reporting
                queryDetails(ownedSubscriptions, new Runnable() {
                    @Override
                    public void run() {
                        ProductData[] pdata = (ProductData[]) products.toArray(new ProductData[0]);
                        listener.onProductsLoaded(pdata);
                    }
                });
			}
		});
		return true;
	}

    @Override
    public boolean isConnected() {
        return connected;
    }

	@Override
	public boolean isSubscriptionSupported() {
		return true;
	}

	@Override
	public boolean purchase(final String sku) {
		// Returns false only when not connected. If the SKU is already owned, no flow is launched;
		// ownership is reported by the inventory handling in queryPurchase instead.
		if (!connected) return false;

        queryPurchase(new PurchaseCallback(this) {
            @Override
            void onResult(boolean done, boolean purchased) {
                if (done) {
                    if (!purchased) {
                        launchPurchase(sku);
                    }
                } else {
                    listener.onPurchaseFailed(sku);
                }
            }
        }, sku);

		return true;
	}

    @Override
    public boolean restorePurchases() {
        // The listener hears onRestoreComplete whether or not the inventory query succeeded, after
        // owned purchases have been reported.
        if (!connected) return false;

        queryPurchase(new PurchaseCallback(this) {
            @Override
            void onResult(boolean done, boolean purchased) {
                // Ignore result, just inform listener that we are done
                listener.onRestoreComplete();
            }
        }, null);

        return true;
    }

    @Override
    public void onActivityStart(Activity activity) {
	}

    @Override
    public void onActivityPause(Activity activity) {
	}

    @Override
    public void dispose() {
        // If setup is still in progress, its callback later sees a different billingClient and
        // disposes that client itself when its setup succeeds.
        if (connected) {
            billingClient.dispose();
        }
        pendingSkus = null;
        pendingSkuCount = 0;
        connected = false;
        activity = null;
        billingClient = null;
    }

}
