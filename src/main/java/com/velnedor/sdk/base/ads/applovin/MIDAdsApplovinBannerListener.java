package com.velnedor.sdk.base.ads.applovin;

/**
 * Banner ad events, given the ad unit id.
 */
public interface MIDAdsApplovinBannerListener {
    void onAdLoaded(String adid);

    void onAdLoadFailed(String adid, String error);

    void onAdDisplayed(String adid);

    void onAdHidden(String adid);
}
