// Stand-in for Google Play Billing's Purchase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public @interface PurchaseState { int PURCHASED = 1; }

    final String id, type, token;
    private final int n;
    boolean acknowledged;

    Purchase(String id, String type, int n) { this.id = id; this.type = type; this.n = n; token = "token-" + n; }

    /**
     * Always PURCHASED; this stub has no pending state.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public List<String> getProducts() { return Collections.singletonList(id); }
    public String getOrderId() { return "GPA.test-" + n; }
    public String getPurchaseToken() { return token; }
    public boolean isAcknowledged() { return acknowledged; }
}
