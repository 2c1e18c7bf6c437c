// Stand-in for Google Play Billing's AcknowledgePurchaseParams.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    String token;
    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        final AcknowledgePurchaseParams p = new AcknowledgePurchaseParams();
        public Builder setPurchaseToken(String token) { p.token = token; return this; }
        /**
         * No missing-token check here, unlike Play Billing.
         */
        public AcknowledgePurchaseParams build() { return p; }
    }
}
