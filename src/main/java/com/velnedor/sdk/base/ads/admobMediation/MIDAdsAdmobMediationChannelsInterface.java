/*
 * Abstract contract that a mediation channel implementation must fulfil. It mirrors the public
 * methods of MIDAdsAdmobMediation one for one, so calls can be passed through unchanged. It
 * extends MIDBaseInterfaceClass and groups its methods into listener and initialization setup,
 * custom data, and interstitial, banner and rewarded ads. Each format has preload, show and
 * load-and-show variants.
 */
package com.velnedor.sdk.base.ads.admobMediation;

import android.app.Activity;

import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationBannerListener;
import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationInitListener;
import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationInterstitialListener;
import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationRewardedListener;
import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;

import java.util.HashMap;

/**
 * Abstract, so only concrete channel subclasses that supply every method below can be created.
 */
public abstract class MIDAdsAdmobMediationChannelsInterface extends MIDBaseInterfaceClass {

    /**
     * Log tag constant, distinct from the "MIDAdsAdmob" tag of the plain Admob contract.
     */
    public static final String Log_Tag = "MIDAdsAdmobMediation";

    //广告监听与初始化
    public abstract void setmMIDAdsAdmobMediationInterstitialListener(MIDAdsAdmobMediationInterstitialListener mMIDAdsAdmobMediationInterstitialListener);
    /**
     * Each format has its own listener type, so an implementation can report banner events apart
     * from interstitial and rewarded ones.
     */
    public abstract void setmMIDAdsAdmobMediationBannerListener(MIDAdsAdmobMediationBannerListener mMIDAdsAdmobMediationBannerListener);
    public abstract void setmMIDAdsAdmobMediationRewardedListener(MIDAdsAdmobMediationRewardedListener mMIDAdsAdmobMediationRewardedListener);
    /**
     * Implementations get the init listener as an argument, while the format listeners arrive only
     * through the three setters above.
     */
    public abstract void initAdmobMediation(Activity mContext, MIDAdsAdmobMediationInitListener mMIDAdsAdmobMediationInitListener);

    //设置用户自定义数据
    public abstract void setAdCustomData(final HashMap<String, String> user_Custom_data);
    /**
     * 插页广告------------------------------
     */
    //预加载插页广告
    public abstract void MIDLoadInterstitialAd(Activity mContext, String ad_unit_id);

    //显示插页广告（预加载成功的情况下）
    public abstract void MIDShowInterstitialAd(Activity mContext, String PositionId,
                                               String PositionName, String strCustomData);

    //加载并显示插页广告
    public abstract void MIDLoadAndShowInterstitialAd(Activity mContext, String ad_unit_id,
                                                      String PositionId, String PositionName, String strCustomData);

    /**
     * 横幅广告------------------------------
     */
    //预加载横幅广告
    public abstract void MIDLoadBannerAd(Activity mContext, String ad_unit_id, int adWidth, int adHeight);

    //显示横幅广告（预加载成功的情况下）
    public abstract void MIDShowBannerAd(Activity mContext, String PositionId, String PositionName);

    //加载并显示横幅广告
    public abstract void MIDLoadAndShowBannerAd(Activity mContext, String ad_unit_id, int adWidth, int adHeight
            , String PositionId, String PositionName);

    /**
     * 激励广告------------------------------
     */
    //预加载激励广告
    public abstract void MIDLoadRewardedAd(Activity mContext, String ad_unit_id);

    //显示激励广告（预加载成功的情况下）
    public abstract void MIDShowRewardedAd(Activity mContext, String PositionId,
                                           String PositionName, String strCustomData);

    //加载并显示激励广告
    public abstract void MIDLoadAndShowRewardedAd(Activity mContext, String ad_unit_id, String PositionId,
                   String PositionName, String strCustomData);

}
