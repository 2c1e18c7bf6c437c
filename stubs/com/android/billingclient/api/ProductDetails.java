// Stand-in for Google Play Billing's ProductDetails.
package com.android.billingclient.api;

public final class ProductDetails {
    final String id, type;
    ProductDetails(String id, String type) { this.id = id; this.type = type; }
    public String getProductId() { return id; }
}
