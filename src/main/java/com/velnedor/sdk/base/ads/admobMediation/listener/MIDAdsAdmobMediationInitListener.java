/*
 * Callback interface with one method, called when ad initialization finishes.
 */
package com.velnedor.sdk.base.ads.admobMediation.listener;

/**
 * 功能：提供Admob 初始化成功等事件结果监听接口
 */
public interface MIDAdsAdmobMediationInitListener {
    void onInitializationFinished();

}
