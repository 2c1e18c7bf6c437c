// Stand-in for Google Play Billing's BillingResult.
package com.android.billingclient.api;

public final class BillingResult {
    private final int code;
    BillingResult(int code) { this.code = code; }
    public int getResponseCode() { return code; }
}
