// Stand-in for Play Billing's ConsumeResponseListener (see BillingClient stand-in).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
