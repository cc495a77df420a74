// Stand-in for Play Billing's BillingFlowParams (see BillingClient stand-in). The getters are the stand-in's own,
// for its purchase sheet.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParams;
    private final String obfuscatedProfileId;

    private BillingFlowParams(List<ProductDetailsParams> list, String profile) {
        productDetailsParams = list;
        obfuscatedProfileId = profile;
    }

    public ProductDetails productDetails() {
        return productDetailsParams.get(0).productDetails;
    }

    public String obfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> list;
        private String profile;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            list = productDetailsParamsList;
            return this;
        }

        /**
         * The account id is dropped; the public builder keeps it and passes it to the purchase.
         */
        public Builder setObfuscatedAccountId(String obfuscatedAccountid) {
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            profile = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build() {
            if (list == null || list.isEmpty()) throw new IllegalArgumentException("Details of the products must be provided.");
            return new BillingFlowParams(list, profile);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails details;

            public Builder setProductDetails(ProductDetails productDetails) {
                details = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(details);
            }
        }
    }
}
