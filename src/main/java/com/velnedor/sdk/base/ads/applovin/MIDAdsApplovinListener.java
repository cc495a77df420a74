package com.velnedor.sdk.base.ads.applovin;

/**
 * Rewarded ad events, given the ad unit id.
 */
public interface MIDAdsApplovinListener {
    void onAdLoaded(String adid);

    void onAdLoadFailed(String adid, String error);

    void onAdDisplayed(String adid);

    void onAdDisplayFailed(String adid, String error);

    void onAdHidden(String adid);

    void onUserRewarded(String adid, String placement);
}
