/*
 * Callback interface for rewarded ad events: load, full-screen show, dismiss and failure with
 * error strings, click, and onUserEarnedReward with an int and a currency code string.
 */
package com.velnedor.sdk.base.ads.admobMediation.listener;

/**
 * 功能：提供 Admob Rewarded 广告成功、失败、关闭等事件结果监听接口
 */
public interface MIDAdsAdmobMediationRewardedListener {
    void onAdLoaded();
    void onAdFailedToLoad(String error);
    void onAdDismissedFullScreenContent();
    void onAdFailedToShowFullScreenContent(String error);
    void onAdShowedFullScreenContent();
    void onUserEarnedReward(int ImpressionPaid, String AdsCurrencyCode);
    void onAdClicked();
}
