// Stand-in for the AppsFlyer SDK (com.appsflyer, AAR only): attribution service, plain.
package com.appsflyer;

public enum MediationNetwork {
    IRONSOURCE, APPLOVIN_MAX, GOOGLE_ADMOB, TOPON, CUSTOM_MEDIATION
}
