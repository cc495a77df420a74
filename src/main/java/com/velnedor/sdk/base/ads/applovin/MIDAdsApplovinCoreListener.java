package com.velnedor.sdk.base.ads.applovin;

/**
 * Interstitial ad events, given the ad unit id.
 */
public interface MIDAdsApplovinCoreListener {
    void onAdLoaded(String adid);

    void onAdLoadFailed(String adid, String error);

    void onAdDisplayed(String adid);

    void onAdDisplayFailed(String adid, String error);

    void onAdHidden(String adid);
}
