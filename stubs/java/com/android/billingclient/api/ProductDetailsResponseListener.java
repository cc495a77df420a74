// Stand-in for Play Billing's ProductDetailsResponseListener (see BillingClient stand-in).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, java.util.List<ProductDetails> productDetailsList);
}
