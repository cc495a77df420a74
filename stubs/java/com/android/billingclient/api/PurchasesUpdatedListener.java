// Stand-in for Play Billing's PurchasesUpdatedListener (see BillingClient stand-in).
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
