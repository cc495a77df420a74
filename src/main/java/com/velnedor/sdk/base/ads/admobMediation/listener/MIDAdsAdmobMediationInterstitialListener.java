/*
 * Callback interface for interstitial ad events: load success or failure, full-screen shown,
 * dismissed or failed to show with an error string, and click.
 */
package com.velnedor.sdk.base.ads.admobMediation.listener;

/**
 * 功能：提供Admob 插屏广告成功、失败、关闭等事件结果监听接口
 */
public interface MIDAdsAdmobMediationInterstitialListener {
    void onAdLoaded();
    void onAdFailedToLoad(String error);
    void onAdDismissedFullScreenContent();
    void onAdFailedToShowFullScreenContent(String error);
    void onAdShowedFullScreenContent();
    void onAdClicked();
}
