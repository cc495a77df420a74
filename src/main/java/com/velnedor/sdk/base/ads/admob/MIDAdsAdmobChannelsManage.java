/*
 * Finds the single Admob channel implementation, holds it and relays calls to it. Building the
 * singleton runs initBaseClass, which reads a package name and a class name from an info class by
 * reflection. It then creates the class they name and stores it in mAdsAdmob_Base. Each public
 * method checks that field first; when it is null the call is logged and dropped, and the caller
 * gets no error and no callback.
 */
package com.velnedor.sdk.base.ads.admob;

import android.app.Activity;

import com.velnedor.sdk.base.ads.admob.listener.MIDAdsAdmobInterstitialListener;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * admob广告渠道管理
 */

public class MIDAdsAdmobChannelsManage {

    private static final String TAG = "MIDAdsAdmobChannelsManage -- ";

    private static volatile MIDAdsAdmobChannelsManage instance;

    //单例调用
    public static MIDAdsAdmobChannelsManage getInstance() {
        if (instance == null) {
            synchronized (MIDAdsAdmobChannelsManage.class) {
                if (instance == null) {
                    instance = new MIDAdsAdmobChannelsManage();
                }
            }
        }
        return instance;
    }

    /**
     * The channel lookup runs only here, so it happens once, when getInstance first builds the
     * object.
     */
    private MIDAdsAdmobChannelsManage() {
        initBaseClass();
    }

    //渠道基类
    private static MIDAdsAdmobChannelsInterface mAdsAdmob_Base;

    /**
     * admob广告监听
     */
    public void setmMIDAdsAdmobInterstitialListener(MIDAdsAdmobInterstitialListener mMIDAdsAdmobInterstitialListener) {
        // The field stays null if the reflective lookup failed. The listener is then discarded
        // after a log line; the other methods below guard the same way.
        if (mAdsAdmob_Base == null) {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + "--->setmMIDAdsAdmobInterstitialListener is NULL!!!");
            return;
        }

        mAdsAdmob_Base.setmMIDAdsAdmobInterstitialListener(mMIDAdsAdmobInterstitialListener);
    }

    /**
     * admob 广告初始化
     */
    public void initAdmob(Activity mContext) {
        if (mAdsAdmob_Base == null) {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + "--->initAdmob is NULL!!!");
            return;
        }

        mAdsAdmob_Base.initAdmob(mContext);
    }

    /**
     * 插页广告------------------------------
     */
    public void MIDLoadInterstitialAd(Activity mContext, String ad_unit_id) {
        if (mAdsAdmob_Base == null) {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + "--->MIDLoadInterstitialAd is NULL!!!");
            return;
        }

        mAdsAdmob_Base.MIDLoadInterstitialAd(mContext, ad_unit_id);
    }

    public void MIDShowInterstitialAd(Activity mContext, String PositionId, String PositionName) {
        if (mAdsAdmob_Base == null) {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + "--->MIDShowInterstitialAd is NULL!!!");
            return;
        }

        mAdsAdmob_Base.MIDShowInterstitialAd(mContext, PositionId, PositionName);
    }

    //加载并显示
    public void MIDLoadAndShowInterstitialAd(Activity mContext, String ad_unit_id
            , String PositionId, String PositionName) {
        if (mAdsAdmob_Base == null) {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + "--->MIDLoadAndShowInterstitialAd is NULL!!!");
            return;
        }

        mAdsAdmob_Base.MIDLoadAndShowInterstitialAd(mContext, ad_unit_id
                , PositionId, PositionName);
    }

    //*****************************初始化渠道基类********************************************
    private void initBaseClass() {
        // Cleared first, so any failure below leaves the field null and every public method a
        // no-op.
        mAdsAdmob_Base = null;
        // Only the checked exceptions from class lookup and instantiation are caught here.
        // Failures in method lookup or invocation are logged inside init_BaseClass.
        try {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + " initBaseClass  initBaseClass+++++++++++++++++++++++++++++");
            init_BaseClass();
        } catch (ClassNotFoundException ex) {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + " init_BaseClass  ClassNotFoundException, e = " + ex);
        } catch (IllegalAccessException ex) {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + " init_BaseClass  IllegalAccessException, e = " + ex);
        } catch (InstantiationException ex) {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + " init_BaseClass  InstantiationException, e = " + ex);
        }
    }

    private int init_BaseClass() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        String className = null;
        String packageName = null;
        // The info class is located by this fixed name. If it is not found, the
        // ClassNotFoundException goes up to initBaseClass and no channel is loaded.
        Class<?> infoClass = Class.forName("com.velnedor.sdk.base.ads.admob.MIDAdsAdmob.Info.MIDBase_Channels_Info");
        try {
            Method packnameMethod = infoClass.getDeclaredMethod("getPackageName");
            Method classnameMethod = infoClass.getDeclaredMethod("getClassName");
            // getPackageName and getClassName are each invoked on a separate new instance of the
            // info class, made through its no-argument constructor.
            packageName = (String) packnameMethod.invoke(infoClass.newInstance());

            className = (String) classnameMethod.invoke(infoClass.newInstance());
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + " init_BaseClass  channels packageName = "
                    + packageName + " ,className = " + className);
        } catch (SecurityException ex) {
            // A reflection failure here is only logged. A name not yet assigned stays null, and
            // the emptiness check below then stops the load.
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + " init_BaseClass  SecurityException e = " + ex);
        } catch (NoSuchMethodException ex) {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + " init_BaseClass  NoSuchMethodException e = " + ex);
        } catch (IllegalArgumentException ex) {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + " init_BaseClass  IllegalArgumentException e = " + ex);
        } catch (InvocationTargetException ex) {
            Logs.i(MIDAdsAdmobChannelsInterface.Log_Tag, TAG + " init_BaseClass  InvocationTargetException e = " + ex);
        }

        // Both names must be non-empty according to MIDSDKUtils.isEmpty; otherwise the method
        // returns with mAdsAdmob_Base still null.
        if (MIDSDKUtils.isEmpty(packageName)
                || MIDSDKUtils.isEmpty(className)) {
            return 0;
        }
        // The class name is the two parts joined by a dot: package "a.b" and class "C" give
        // "a.b.C". That class is created through its no-argument constructor and cast to
        // MIDAdsAdmobChannelsInterface.
        mAdsAdmob_Base = (MIDAdsAdmobChannelsInterface) Class.forName(packageName + "." + className).newInstance();

        return 0;
    }
}
