/*
 * Callback interface for banner ad events: load success or failure with an error string, show,
 * open, click and close.
 */
package com.velnedor.sdk.base.ads.admobMediation.listener;

/**
 * 功能：提供Admob Banner 广告成功、失败、关闭等事件结果监听接口
 */
public interface MIDAdsAdmobMediationBannerListener {
    void onAdShowSuccess();
    void onAdLoadSuccess();
    void onAdFailedToLoad(String error);
    void onAdClosed();
    void onAdOpened();
    void onAdClicked();
}
