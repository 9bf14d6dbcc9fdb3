// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), which Maven
// Central does not serve. It answers as a store where nothing has been paid: setup succeeds, the
// asked products' details come back, a purchase flow opens nothing and no purchase is made unless a
// test hands one in with completePurchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static BillingClient openFlow;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        // Setup reports OK at once, on the calling thread, where Play Billing answers later.
        listener.onBillingSetupFinished(new BillingResult(0, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        listener.onSkuDetailsResponse(new BillingResult(0, ""), details);
    }

    /**
     * Opens nothing: the flow stays open until a test completes it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        openFlow = this;
        return new BillingResult(0, "");
    }

    /**
     * Called by tests only: the last flow opened returns the purchase to its listener, as the store
     * does once the user has paid, and closes. Fails when no flow is open.
     */
    public static void completePurchase(Purchase purchase) {
        BillingClient client = openFlow;
        openFlow = null;
        client.listener.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Always empty here, where Play Billing returns the purchases it has cached.
        return new Purchase.PurchasesResult(new ArrayList<Purchase>());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(new BillingResult(0, ""));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
