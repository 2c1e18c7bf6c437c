// Stand-in for Google Play Billing's BillingClient.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public @interface BillingResponseCode { int OK = 0; int USER_CANCELED = 1; int ITEM_UNAVAILABLE = 4; }
    public @interface ProductType { String INAPP = "inapp"; String SUBS = "subs"; }

    // Owned purchases: none unless a test records one.
    private static final List<Purchase> owned = new ArrayList<>();
    private static int seq;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener l) { listener = l; }

    // Test hook: the store now owns this product (PURCHASED, not acknowledged).
    public static Purchase recordPurchaseForTesting(String productId, String productType) {
        Purchase p = new Purchase(productId, productType, ++seq);
        owned.add(p);
        return p;
    }

    private static List<Purchase> matching(String type, String id) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : owned) if (p.type.equals(type) && (id == null || p.id.equals(id))) list.add(p);
        return list;
    }

    /**
     * The context is ignored, and build accepts a missing listener, where Play Billing throws.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private PurchasesUpdatedListener l;
        public Builder setListener(PurchasesUpdatedListener l) { this.l = l; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() { return new BillingClient(l); }
    }

    /**
     * Setup always reports OK one looper turn later; onBillingServiceDisconnected is never called.
     */
    public void startConnection(BillingClientStateListener l) { main.post(() -> l.onBillingSetupFinished(new BillingResult(0))); }

    public void endConnection() {}

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        // Every requested product gets details, whether or not it exists in a store.
        for (QueryProductDetailsParams.Product p : params.products) list.add(new ProductDetails(p.id, p.type));
        main.post(() -> l.onProductDetailsResponse(new BillingResult(0), list));
    }

    // Ends OK with the recorded purchase of that product, else USER_CANCELED.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails d = params.products.get(0).details;
        List<Purchase> list = matching(d.type, d.id);
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(list.isEmpty() ? 1 : 0), list.isEmpty() ? null : list));
        // No purchase screen is shown and the activity is ignored.
        return new BillingResult(0);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        main.post(() -> {
            for (Purchase p : owned) if (p.token.equals(params.token)) p.acknowledged = true;
            l.onAcknowledgePurchaseResponse(new BillingResult(0));
        });
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        main.post(() -> l.onConsumeResponse(new BillingResult(owned.removeIf(p -> p.token.equals(params.token)) ? 0 : 8), params.token));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = matching(params.type, null);
        main.post(() -> l.onQueryPurchasesResponse(new BillingResult(0), list));
    }
}
