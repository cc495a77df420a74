/*
 * Public entry point for Admob mediation ads, covering interstitial, banner and rewarded formats
 * plus initialization and custom data. It is a lazily created singleton with no state of its own.
 * Every method logs through Logs.fi and passes its arguments unchanged to the
 * MIDAdsAdmobMediationChannelsManage singleton. Each format has a preload call, a show call meant
 * for after a successful preload, and a combined load-and-show call. Each format's listener is
 * registered through its own setter, while the init listener goes straight into
 * initAdmobMediation.
 */
package com.velnedor.sdk.base.ads.admobMediation;

import android.app.Activity;

import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationBannerListener;
import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationInitListener;
import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationInterstitialListener;
import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationRewardedListener;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;

/**
 * 聚合广告入口管理
 */

public class MIDAdsAdmobMediation {

    private static final String TAG = "MIDBaseAdsAdmobMediation -- ";
    private static volatile MIDAdsAdmobMediation instance;

    //单例调用
    public static MIDAdsAdmobMediation getInstance() {
        // Same double-checked locking as the other entry points: volatile plus the second null
        // test inside the lock keeps one instance across threads.
        if (instance == null) {
            synchronized (MIDAdsAdmobMediation.class) {
                if (instance == null) {
                    instance = new MIDAdsAdmobMediation();
                }
            }
        }
        return instance;
    }

    private MIDAdsAdmobMediation() {
    }

    /**
     * The three setters each forward one format's listener; the object is passed on as it is,
     * including null.
     */
    public void setmMIDAdsAdmobMediationInterstitialListener(MIDAdsAdmobMediationInterstitialListener mMIDAdsAdmobMediationInterstitialListener) {
        Logs.fi(TAG, "setmMIDAdsAdmobMediationInterstitialListener");
        MIDAdsAdmobMediationChannelsManage.getInstance().setmMIDAdsAdmobMediationInterstitialListener(mMIDAdsAdmobMediationInterstitialListener);
    }

    public void setmMIDAdsAdmobMediationBannerListener(MIDAdsAdmobMediationBannerListener mMIDAdsAdmobMediationBannerListener) {
        Logs.fi(TAG, "setmMIDAdsAdmobMediationBannerListener");
        MIDAdsAdmobMediationChannelsManage.getInstance().setmMIDAdsAdmobMediationBannerListener(mMIDAdsAdmobMediationBannerListener);
    }

    public void setmMIDAdsAdmobMediationRewardedListener(MIDAdsAdmobMediationRewardedListener mMIDAdsAdmobMediationRewardedListener) {
        Logs.fi(TAG, "setmMIDAdsAdmobMediationRewardedListener");
        MIDAdsAdmobMediationChannelsManage.getInstance().setmMIDAdsAdmobMediationRewardedListener(mMIDAdsAdmobMediationRewardedListener);
    }

    /**
     * Unlike the format listeners, the initialization listener comes with this call itself rather
     * than through a setter.
     */
    public void initAdmobMediation(Activity mContext, MIDAdsAdmobMediationInitListener mMIDAdsAdmobMediationInitListener) {
        Logs.fi(TAG, "initAdmobMediation");
        MIDAdsAdmobMediationChannelsManage.getInstance().initAdmobMediation(mContext, mMIDAdsAdmobMediationInitListener);
    }

    //设置用户自定义数据
    public void setAdCustomData(final HashMap<String, String> user_Custom_data) {
        // The map reference is handed over directly. The final modifier only stops this method
        // from reassigning the parameter; it does not make the map read-only.
        Logs.fi(TAG, "setAdCustomData");
        MIDAdsAdmobMediationChannelsManage.getInstance().setAdCustomData(user_Custom_data);
    }

    /**
     * 插页广告------------------------------
     */
    //预加载插页广告
    public void MIDLoadInterstitialAd(Activity mContext, String ad_unit_id) {
        Logs.fi(TAG, "MIDLoadInterstitialAd...ad_unit_id=" + ad_unit_id);
        MIDAdsAdmobMediationChannelsManage.getInstance().MIDLoadInterstitialAd(mContext, ad_unit_id);
    }

    //显示插页广告（预加载成功的情况下）
    public void MIDShowInterstitialAd(Activity mContext, String PositionId, String PositionName, String strCustomData) {
        // PositionId, PositionName and strCustomData are not read here; they travel unchanged with
        // the show request. Unlike the load call, this log line does not include the ad unit id.
        Logs.fi(TAG, "MIDShowInterstitialAd...");
        MIDAdsAdmobMediationChannelsManage.getInstance().MIDShowInterstitialAd(mContext,
                PositionId, PositionName, strCustomData);
    }

    //加载并显示插页广告
    public void MIDLoadAndShowInterstitialAd(Activity mContext, String ad_unit_id, String PositionId
            , String PositionName, String strCustomData) {
        // Takes the preload and show arguments in one call, so the ad unit id, the position and
        // the custom data all reach the manager together.
        Logs.fi(TAG, "MIDLoadAndShowInterstitialAd...ad_unit_id=" + ad_unit_id);
        MIDAdsAdmobMediationChannelsManage.getInstance().MIDLoadAndShowInterstitialAd(mContext, ad_unit_id,
                PositionId, PositionName, strCustomData);
    }

    /**
     * 横幅广告------------------------------
     */
    //预加载横幅广告
    public void MIDLoadBannerAd(Activity mContext, String ad_unit_id, int adWidth, int adHeight) {
        // adWidth and adHeight are plain ints forwarded without checks; only the banner calls take
        // a size.
        Logs.fi(TAG, "MIDLoadBannerAd...");
        MIDAdsAdmobMediationChannelsManage.getInstance().MIDLoadBannerAd(mContext,
                ad_unit_id, adWidth, adHeight);
    }

    //显示横幅广告（预加载成功的情况下）
    public void MIDShowBannerAd(Activity mContext, String PositionId, String PositionName) {
        // Banner show takes no strCustomData, unlike the interstitial and rewarded show calls.
        Logs.fi(TAG, "MIDShowBannerAd...");
        MIDAdsAdmobMediationChannelsManage.getInstance().MIDShowBannerAd(mContext, PositionId, PositionName);
    }

    //加载并显示横幅广告
    public void MIDLoadAndShowBannerAd(Activity mContext, String ad_unit_id, int adWidth, int adHeight
            , String PositionId, String PositionName) {
        Logs.fi(TAG, "MIDLoadAndShowBannerAd...");
        MIDAdsAdmobMediationChannelsManage.getInstance().MIDLoadAndShowBannerAd(mContext, ad_unit_id,
                adWidth, adHeight, PositionId, PositionName);
    }

    /**
     * 激励广告------------------------------
     */
    //预加载激励广告
    public void MIDLoadRewardedAd(Activity mContext, String ad_unit_id) {
        // Rewarded calls mirror the interstitial ones in their parameters, but these log lines
        // leave out the ad unit id.
        Logs.fi(TAG, "MIDLoadRewardedAd...");
        MIDAdsAdmobMediationChannelsManage.getInstance().MIDLoadRewardedAd(mContext, ad_unit_id);
    }

    //显示激励广告（预加载成功的情况下）
    public void MIDShowRewardedAd(Activity mContext, String PositionId, String PositionName, String strCustomData) {
        Logs.fi(TAG, "MIDShowRewardedAd...");
        MIDAdsAdmobMediationChannelsManage.getInstance().MIDShowRewardedAd(mContext,
                PositionId, PositionName, strCustomData);
    }

    //加载并显示激励广告
    public void MIDLoadAndShowRewardedAd(Activity mContext, String ad_unit_id, String PositionId,
                                         String PositionName, String strCustomData) {
        Logs.fi(TAG, "MIDLoadAndShowRewardedAd...");
        MIDAdsAdmobMediationChannelsManage.getInstance().MIDLoadAndShowRewardedAd(mContext, ad_unit_id,
                PositionId, PositionName, strCustomData);
    }
}
