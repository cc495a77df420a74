/*
 * Public entry point for Admob interstitial ads. It is a lazily created singleton, and each method
 * logs its call and passes the same arguments to MIDAdsAdmobChannelsManage. The first forwarded
 * call creates that manager, which tries to load a channel implementation by reflection. If no
 * channel loads, every method here becomes a logged no-op.
 */
package com.velnedor.sdk.base.ads.admob;

import android.app.Activity;

import com.velnedor.sdk.base.ads.admob.listener.MIDAdsAdmobInterstitialListener;
import com.velnedor.sdk.utils.Log.Logs;

/**
 * Admob广告入口管理
 */

public class MIDAdsAdmob {

    private static final String TAG = "MIDBaseAdsAdmob -- ";
    private static volatile MIDAdsAdmob instance;

    //单例调用
    public static MIDAdsAdmob getInstance() {
        // Double-checked locking: the first test skips locking once the object exists. The second
        // test, inside the lock, stops two threads that both saw null from each building an
        // instance. volatile makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (MIDAdsAdmob.class) {
                if (instance == null) {
                    instance = new MIDAdsAdmob();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private MIDAdsAdmob() {
    }


    /**
     * admob广告监听
     */
    public void setmMIDAdsAdmobInterstitialListener(MIDAdsAdmobInterstitialListener mMIDAdsAdmobInterstitialListener) {
        Logs.fi(TAG, "setmMIDAdsAdmobInterstitialListener");
        MIDAdsAdmobChannelsManage.getInstance().setmMIDAdsAdmobInterstitialListener(mMIDAdsAdmobInterstitialListener);
    }

    /**
     * admob 广告初始化
     */
    public void initAdmob(Activity mContext) {
        Logs.fi(TAG, "initAdmob");
        MIDAdsAdmobChannelsManage.getInstance().initAdmob(mContext);
    }

    /**
     * 插页广告------------------------------
     */
    public void MIDLoadInterstitialAd(Activity mContext, String ad_unit_id) {
        Logs.fi(TAG, "MIDLoadInterstitialAd...ad_unit_id=" + ad_unit_id);
        MIDAdsAdmobChannelsManage.getInstance().MIDLoadInterstitialAd(mContext, ad_unit_id);
    }

    public void MIDShowInterstitialAd(Activity mContext, String PositionId, String PositionName) {
        Logs.fi(TAG, "MIDShowInterstitialAd...");
        MIDAdsAdmobChannelsManage.getInstance().MIDShowInterstitialAd(mContext, PositionId, PositionName);
    }

    //加载并显示
    public void MIDLoadAndShowInterstitialAd(Activity mContext, String ad_unit_id
            , String PositionId, String PositionName) {
        Logs.fi(TAG, "MIDLoadAndShowInterstitialAd...ad_unit_id=" + ad_unit_id);
        MIDAdsAdmobChannelsManage.getInstance().MIDLoadAndShowInterstitialAd(mContext, ad_unit_id
                , PositionId, PositionName);
    }


}
