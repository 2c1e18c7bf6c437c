// Stand-in for Google Play Billing's ConsumeParams.
package com.android.billingclient.api;

public final class ConsumeParams {
    String token;
    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        final ConsumeParams p = new ConsumeParams();
        public Builder setPurchaseToken(String token) { p.token = token; return this; }
        /**
         * No missing-token check, unlike Play Billing.
         */
        public ConsumeParams build() { return p; }
    }
}
