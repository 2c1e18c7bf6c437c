// Stand-in for Google Play Billing's BillingFlowParams.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    List<ProductDetailsParams> products;
    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        final BillingFlowParams p = new BillingFlowParams();
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { p.products = list; return this; }
        /**
         * Unlike Play Billing, build accepts a missing or empty product list.
         */
        public BillingFlowParams build() { return p; }
    }

    public static class ProductDetailsParams {
        ProductDetails details;
        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            final ProductDetailsParams p = new ProductDetailsParams();
            public Builder setProductDetails(ProductDetails d) { p.details = d; return this; }
            public ProductDetailsParams build() { return p; }
        }
    }
}
