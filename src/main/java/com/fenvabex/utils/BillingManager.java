/*
 * Wraps one Play Billing client for one activity and reports purchase and subscription outcomes to
 * the game as JSON through the callback. Every request goes through whenReady, which on the UI
 * thread runs it at once or queues it in pending and starts a connection; setup completion drains
 * the queue. A purchase runs as product query, then launchBillingFlow, then onPurchasesUpdated,
 * which names flowProductId on cancel or failure, then handlePurchase, which reports and
 * acknowledges or consumes.
 */
package com.fenvabex.utils;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Google Play Billing for Unity: each result goes to the callback as one JSON string. */
public class BillingManager {

    /**
     * Receives each JSON result string; send skips the call while no callback is set.
     */
    public interface IabJniCallbackInterface {
        void callIabCSharpFunc(String ret);
    }

    // SDKValidation: the billing client's own answer is taken as valid.
    public enum ValidationType { SDKValidation }

    private static final String TAG = "BillingManager";

    private final Activity activity;
    private final BillingClient client;
    // Main-thread state: requests wait here until the connection is set up.
    private final List<Runnable> pending = new ArrayList<>();
    /**
     * ready holds only between a successful setup and a disconnect or destroy; connecting keeps
     * whenReady from starting a second connection while one is in progress.
     */
    private boolean ready, connecting;
    private IabJniCallbackInterface callback;
    private ValidationType validationType = ValidationType.SDKValidation;
    private boolean consumeInTesting;
    private String flowProductId; // product of the running flow

    public BillingManager(Activity activity) {
        this.activity = activity;
        client = BillingClient.newBuilder(activity).setListener(this::onPurchasesUpdated)
                .enablePendingPurchases().build();
        // Connects at once; requests made before setup finishes wait in pending.
        connect();
    }

    public void setValidationType(ValidationType type) { validationType = type; }

    public void setIabJniCallback(IabJniCallbackInterface cb) { callback = cb; }

    // Consume instead of acknowledge, so test purchases can be repeated.
    public void enableConsumeEntitlementInTesting() { consumeInTesting = true; }

    public void initiatePurchaseFlow(String productId) {
        whenReady(() -> {
            // Recorded here because onPurchasesUpdated gets no product id on cancel or failure; a
            // newer purchase request overwrites it.
            flowProductId = productId;
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId).setProductType(ProductType.INAPP).build();
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                    .setProductList(Collections.singletonList(product)).build(), (result, details) -> {
                int code = result.getResponseCode();
                // Turning an empty OK answer into ITEM_UNAVAILABLE means details.get(0) below is
                // only reached with at least one entry.
                if (code == BillingResponseCode.OK && (details == null || details.isEmpty()))
                    code = BillingResponseCode.ITEM_UNAVAILABLE; // the store does not know it
                if (code == BillingResponseCode.OK) {
                    BillingFlowParams.ProductDetailsParams p = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(details.get(0)).build();
                    // Only the launch's own code is checked here; the outcome of a launched flow
                    // arrives later in onPurchasesUpdated.
                    code = client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(p)).build()).getResponseCode();
                }
                // Only failures are reported from this callback, e.g. an id the store does not
                // know sends result failed with code 4, the value of ITEM_UNAVAILABLE.
                if (code != BillingResponseCode.OK)
                    send("action", "purchase", "result", "failed", "productId", productId, "code", code);
            });
        });
    }

    public void checkSubscriptionStatus() {
        whenReady(() -> client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(ProductType.SUBS).build(), (result, purchases) -> {
            // Nothing is reported on error, so no subscription is taken away.
            if (result.getResponseCode() != BillingResponseCode.OK) return;
            JSONArray ids = new JSONArray();
            // Only PURCHASED entries count, and each product of such a purchase is added, so an
            // empty array means no owned subscription.
            for (Purchase p : purchases)
                if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                    for (String id : p.getProducts()) ids.put(id);
            send("action", "subscription", "productIds", ids);
        }));
    }

    public void destroy() {
        // Clearing ready makes a later request queue and try to connect again instead of using the
        // ended client.
        client.endConnection();
        ready = false;
    }

    private void connect() {
        connecting = true;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                connecting = false;
                ready = result.getResponseCode() == BillingResponseCode.OK;
                // If setup failed, queued requests fail with the client's code.
                List<Runnable> queued = new ArrayList<>(pending);
                pending.clear();
                for (Runnable r : queued) r.run();
            }

            @Override
            public void onBillingServiceDisconnected() { ready = false; } // next request reconnects
        });
    }

    private void whenReady(Runnable request) {
        // Checking and queuing on the UI thread keeps access to pending, ready and connecting on
        // one thread.
        activity.runOnUiThread(() -> {
            if (ready) { request.run(); return; }
            pending.add(request);
            // One connection attempt at a time; while it runs, the request simply waits for
            // onBillingSetupFinished.
            if (!connecting) connect();
        });
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        // OK with a null list falls through to the last branch and reports failed with code 0.
        if (code == BillingResponseCode.OK && purchases != null) {
            for (Purchase p : purchases) handlePurchase(p);
        } else if (code == BillingResponseCode.USER_CANCELED) {
            send("action", "purchase", "result", "canceled", "productId", flowProductId);
        } else {
            send("action", "purchase", "result", "failed", "productId", flowProductId, "code", code);
        }
    }

    // Pending purchases are left until they complete.
    private void handlePurchase(Purchase p) {
        if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        String token = p.getPurchaseToken();
        // One purchased message per product of the purchase, each with the same order id and
        // token, sent before acknowledge or consume completes.
        for (String id : p.getProducts())
            send("action", "purchase", "result", "purchased", "productId", id,
                    "orderId", p.getOrderId(), "purchaseToken", token);
        // Consuming lets the same product be bought again; otherwise an unacknowledged purchase is
        // acknowledged, and one already acknowledged is only reported.
        if (consumeInTesting) {
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(),
                    (r, t) -> Log.d(TAG, "consume: " + r.getResponseCode()));
        } else if (!p.isAcknowledged()) {
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(),
                    r -> Log.d(TAG, "acknowledge: " + r.getResponseCode()));
        }
    }

    // Sends one JSON object built from key, value pairs.
    private void send(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            // Needs an even count: keys at even indexes, each value right after, e.g.
            // ("action","subscription","productIds",ids) gives
            // {"action":"subscription","productIds":[...]}.
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            // A JSON error is only logged; the pairs put so far are still sent.
            Log.e(TAG, "json", e);
        }
        if (callback != null) callback.callIabCSharpFunc(o.toString());
    }
}
