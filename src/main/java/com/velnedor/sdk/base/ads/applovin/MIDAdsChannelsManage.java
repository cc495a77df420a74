/*
 * Keeps one process-wide ad channel object, found through reflection, and forwards every
 * lifecycle, rewarded, interstitial, banner and listener call to it. The first getInstance call
 * builds the singleton, whose constructor runs init. init loads a fixed info class, reads a
 * package name and a class name from it, creates that class as MIDAdsChannelsInterface in the
 * static mMIDAds_Base, and calls its Init with the activity MIDBaseDataCollector holds at that
 * moment. If loading fails, the field stays null. Every forwarding method then logs and returns,
 * and the boolean queries return false.
 */
package com.velnedor.sdk.base.ads.applovin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 功能：对广告插件进行统一管理的工具类
 */

public class MIDAdsChannelsManage {
    /**
     * Prefix added to every log message from this class; all messages go to the "MIDAdsApplovin"
     * log tag.
     */
    private static final String TAG = "MIDAdsChannelsManage -- ";

    /**
     * volatile makes the double-checked locking in getInstance work, because another thread cannot
     * see a reference to a half-built instance.
     */
    private static volatile MIDAdsChannelsManage instance;
    /**
     * Static and shared by all callers. It is null until init_BaseClass creates a channel, and
     * init sets it back to null before each load attempt.
     */
    private static MIDAdsChannelsInterface mMIDAds_Base;

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from building two instances. Building the instance runs init.
     */
    public static MIDAdsChannelsManage getInstance() {
        if (instance == null) {
            synchronized (MIDAdsChannelsManage.class) {
                if (instance == null) {
                    instance = new MIDAdsChannelsManage();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no channel was loaded, so callers must check the result before using it.
     */
    public MIDAdsChannelsInterface getAdsBase() {
        return mMIDAds_Base;
    }

    /**
     * Private, so the only instance comes from getInstance, and it loads the channel as soon as it
     * is built.
     */
    private MIDAdsChannelsManage() {
        init();
    }


    /**
     * 初始化广告插件
     */
    public void init() {
        // Clearing first means a failed reload leaves no channel, not the one from the previous
        // attempt.
        mMIDAds_Base = null;
        // Only the three checked exceptions thrown by init_BaseClass are caught. Runtime
        // exceptions, such as a ClassCastException from the cast there, pass through to the caller
        // of init or getInstance.
        try {
            Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  init+++++++++++++++++++++++++++++");
            init_BaseClass();
            // Init runs only when a channel object was actually created; a missing info class or
            // empty names skip it.
            if (null != mMIDAds_Base) {
                mMIDAds_Base.Init(MIDBaseDataCollector.getInstance().getmActivity());
            }
        } catch (ClassNotFoundException e) {
            Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  InstantiationException, e = " + e);
        }
    }

    /**
     * 加载广告具体插件对象
     */
    private int init_BaseClass() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        int nRet = 0;
        String ClassName = null;
        String PackageName = null;
        // If this class is not on the classpath, Class.forName throws ClassNotFoundException. That
        // exception is not caught in this method, so init logs it and no channel is loaded.
        String MIDAdsApplovinInfoClassName = "com.velnedor.android.channels.MIDAdsapplovin.Info.MIDBase_Channels_Info";

        //create class
        Class<?> clazz = Class.forName(MIDAdsApplovinInfoClassName);
        // Failures to find or invoke the two getters are only logged here. PackageName and
        // ClassName then stay null, which makes the check below skip creating a channel.
        try {

            // getDeclaredMethod finds only methods declared on the info class itself, not
            // inherited ones.
            Method methodPackageName = clazz.getDeclaredMethod("getPackageName");
            Method methodClassName = clazz.getDeclaredMethod("getClassName");
            // Each getter is invoked on its own fresh instance made with the no-argument
            // constructor. IllegalAccessException or InstantiationException from newInstance is
            // not caught here and goes to init.
            PackageName = (String) methodPackageName.invoke(clazz.newInstance());
            ClassName = (String) methodClassName.invoke(clazz.newInstance());

            Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  channels packageName = " + PackageName + " ,className = " + ClassName);
        } catch (SecurityException e) {
            Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  SecurityException e = " + e);
        } catch (NoSuchMethodException e) {
            Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  NoSuchMethodException e = " + e);
        } catch (IllegalArgumentException e) {
            Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  IllegalArgumentException e = " + e);
        } catch (InvocationTargetException e) {
            Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  InvocationTargetException e = " + e);
        }

        // Both names must pass MIDSDKUtils.isEmpty. For example, package "a.b" and class "C" give
        // "a.b.C", which is then loaded and created with its no-argument constructor.
        if (!MIDSDKUtils.isEmpty(PackageName) && !MIDSDKUtils.isEmpty(ClassName)) {
            String fullClassName = PackageName + "." + ClassName;
            Class<?> cls = Class.forName(fullClassName);
            // The cast throws ClassCastException if the loaded class does not implement
            // MIDAdsChannelsInterface; nothing in this class catches it.
            mMIDAds_Base = (MIDAdsChannelsInterface) cls.newInstance();
        }
        return nRet;
    }

    /**
     * 广告插件退出，销毁释放内存
     */
    public void Destroyed() {
        // Forwarding leaves mMIDAds_Base set, so calls made after Destroyed still reach the same
        // channel object.
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->Destroyed() mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.Destroyed();
    }

    /**
     * The public name differs from the channel method it calls, onConfigurationChanged.
     */
    public void ConfigurationChanged(Configuration newConfig) {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.onConfigurationChanged(newConfig);
    }

    /**
     * All the methods from here to the end use one pattern. With no channel loaded, they log and
     * return without effect. Otherwise they pass their arguments unchanged to the channel method
     * of the same name.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->onCreate() mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.onCreate(savedInstanceState);
    }

    public void onStart() {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->onStart() mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.onStart();
    }

    public void onResume() {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->onResume() mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.onResume();
    }

    public void onPause() {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->onPause() mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.onPause();
    }

    public void onStop() {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->onStop() mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.onStop();
    }

    public void onRestart() {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->onRestart() mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.onRestart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.onNewIntent(intent);
    }

    public void MIDAdsShowDebug() {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDAdsShowDebug() mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDAdsShowDebug();
    }

    /**
     * The listener is not stored here. If it is set while no channel is loaded, it is dropped, and
     * it must be set again after a later successful init.
     */
    public void setMIDAdsApplovinListener(MIDAdsApplovinListener adsListener) {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->setMIDAdsApplovinListener() mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.setMIDAdsApplovinListener(adsListener);
    }

    /**
     * 先加载激励广告，用于判断激励广告是否可以播放
     *
     * @param activity 上下文
     * @param adid     广告id
     */
    public void MIDLoadRewardedAd(Activity activity, String adid) {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadRewardedAd(activity,adid) mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDLoadRewardedAd(activity, adid);
    }

    /**
     * The overload without a placement calls the channel's one-argument overload. It does not call
     * the placement overload below with a default value.
     */
    public void MIDShowRewardedAd(Activity activity) {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDShowRewardedAd(activity) mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDShowRewardedAd(activity);
    }
    public void MIDShowRewardedAd(Activity activity,String placement) {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDShowRewardedAd(activity,placement) mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDShowRewardedAd(activity,placement);
    }

    /***
     *
     * @param activity 上下文
     * @param adid 广告id
     */
    public void MIDLoadShowRewardedAd(Activity activity, String adid) {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadShowRewardedAd(activity,adid) mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDLoadShowRewardedAd(activity, adid);
    }

    /**
     * Forwards to the channel's three-argument overload, which is separate from the two-argument
     * one above.
     */
    public void MIDLoadShowRewardedAd(Activity activity, String adid, String placement) {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadShowRewardedAd(activity,adid,placement) mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDLoadShowRewardedAd(activity, adid, placement);
    }

    /**
     * Returns false both when no channel is loaded and when the channel returns false, so a caller
     * cannot tell the two cases apart from this value.
     */
    public boolean isPlayRewardVideo() {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->isPlayRewardVideo mCharging_Base is NULL!!!");
            return false;
        }
        return mMIDAds_Base.isPlayRewardVideo();
    }

    public void MIDLoadInterstitialAd(Activity activity, String adid){
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadInterstitialAd(Activity activity, String adid) mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDLoadInterstitialAd(activity, adid);
    }

    /**
     * As with the rewarded calls, each overload calls the channel overload with the same
     * parameters.
     */
    public void MIDShowInterstitialAd(Activity activity){
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDShowInterstitialAd(Activity activity) mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDShowInterstitialAd(activity);
    }
    public void MIDShowInterstitialAd(Activity activity,String placement){
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDShowInterstitialAd(Activity activity,String placement) mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDShowInterstitialAd(activity,placement);
    }

    public void MIDLoadShowInterstitialAd(Activity activity, String adid){
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadShowInterstitialAd(Activity activity,String adid) mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDLoadShowInterstitialAd(activity, adid);
    }

    public void MIDLoadShowInterstitialAd(Activity activity, String adid, String placement){
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadShowInterstitialAd(Activity activity, String adid, String placement) mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDLoadShowInterstitialAd(activity, adid, placement);
    }

    /**
     * As with isPlayRewardVideo, false also covers the case where no channel is loaded.
     */
    public boolean isPlayInterstitialVideo(){
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->isPlayInterstitialVideo() mCharging_Base is NULL!!!");
            return false;
        }
        return mMIDAds_Base.isPlayInterstitialVideo();
    }

    /**
     * The core listener is not kept here either, so setting it before a channel loads has no
     * lasting effect.
     */
    public void setMIDAdsApplovinCoreListener(MIDAdsApplovinCoreListener coreListener){
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->setMIDAdsApplovinCoreListener() mCharging_Base is NULL!!!");
            return;
        }
       mMIDAds_Base.setMIDAdsApplovinCoreListener(coreListener);
    }

    /**
     * The margins are passed in the order top, bottom, left, right, which differs from the usual
     * left, top, right, bottom. Callers must match this order.
     */
    public void MIDShowBannerAd(Activity activity, String admobKey,  int gravity, int BackgroundColor, int marginTop, int marginBottom,
                                int marginLeft, int marginRight){

        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDShowBannerAd mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDShowBannerAd(activity,admobKey,gravity,BackgroundColor,marginTop,marginBottom,marginLeft,marginRight);
    }

    /**
     * 展示banner 广告
     * @param activity 上下文
     * @param admobKey banner 广告位id
     * @param gravity banner 显示在哪个位置
     * @param BackgroundColor banner 展示背景色
     */
    public void MIDShowBannerAd(Activity activity, String admobKey,  int gravity, int BackgroundColor){

        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDShowBannerAd mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDShowBannerAd(activity,admobKey,gravity,BackgroundColor);
    }

    /**
     * The start and stop refresh calls are forwarded directly, with no record here of whether
     * refresh is running.
     */
    public void MIDBannerStartAutoRefresh(){
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDBannerStartAutoRefresh mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDBannerStartAutoRefresh();
    }

    public void MIDBannerstopAutoRefresh(){
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDBannerstopAutoRefresh mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDBannerstopAutoRefresh();
    }

    /**
     * Takes no ad id, so the channel must already hold the banner settings, for example from an
     * earlier MIDShowBannerAd call.
     */
    public void MIDBannerLoad(){
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDBannerLoad mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDBannerLoad();
    }

    public void MIDBannerClose() {
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->MIDBannerClose mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.MIDBannerClose();
    }

    /**
     * The banner listener, like the others, is handed to the channel and not kept by this class.
     */
    public void setMIDAdsApplovinBannerListener(MIDAdsApplovinBannerListener bannerListener){
        if (null == mMIDAds_Base) {
            Logs.i("MIDAdsApplovin", TAG + "--->setMIDAdsApplovinBannerListener mCharging_Base is NULL!!!");
            return;
        }
        mMIDAds_Base.setMIDAdsApplovinBannerListener(bannerListener);
    }
}
