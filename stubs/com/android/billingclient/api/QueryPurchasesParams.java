// Stand-in for Google Play Billing's QueryPurchasesParams.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    String type;
    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        final QueryPurchasesParams p = new QueryPurchasesParams();
        public Builder setProductType(String type) { p.type = type; return this; }
        /**
         * No missing-type check, unlike Play Billing.
         */
        public QueryPurchasesParams build() { return p; }
    }
}
