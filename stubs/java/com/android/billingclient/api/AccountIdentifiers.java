// Stand-in for Play Billing's AccountIdentifiers (see BillingClient stand-in).
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String profile;

    AccountIdentifiers(String profile) {
        this.profile = profile;
    }

    public String getObfuscatedProfileId() {
        return profile;
    }
}
