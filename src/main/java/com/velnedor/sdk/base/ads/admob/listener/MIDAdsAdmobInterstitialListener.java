/*
 * Callbacks for the Admob interstitial flow, registered through
 * setmMIDAdsAdmobInterstitialListener. They report initialization, load success or failure,
 * full-screen show, show failure and dismissal, and an earned reward.
 */
package com.velnedor.sdk.base.ads.admob.listener;

/**
 * admob广告监听
 */

public interface MIDAdsAdmobInterstitialListener {

    public void onInitializationFinished();
    public void onAdNoLoaded();
    public void onAdLoaded();
    public void onAdFailedToLoad(String errorCode);
    public void onAdShowedFullScreenContent();
    public void onAdFailedToShowFullScreenContent(String errorCode);
    public void onAdDismissedFullScreenContent();
    public void onUserEarnedReward(int money_type, String money_str);
}
