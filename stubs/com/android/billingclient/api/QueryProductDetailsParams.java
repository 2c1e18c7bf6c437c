// Stand-in for Google Play Billing's QueryProductDetailsParams.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    List<Product> products;
    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        final QueryProductDetailsParams p = new QueryProductDetailsParams();
        public Builder setProductList(List<Product> list) { p.products = list; return this; }
        /**
         * Unlike Play Billing, build checks neither an empty list nor mixed product types.
         */
        public QueryProductDetailsParams build() { return p; }
    }

    public static class Product {
        String id, type;
        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            final Product p = new Product();
            public Builder setProductId(String id) { p.id = id; return this; }
            public Builder setProductType(String type) { p.type = type; return this; }
            public Product build() { return p; }
        }
    }
}
