/*
 * Lazily creates one shared manager that, when built, uses reflection to find and create a channel
 * implementation of MIDAdsAdmobMediationChannelsInterface. Each init, listener, load and show call
 * is then passed to that implementation. The implementation's class name comes from an info class,
 * whose getPackageName and getClassName methods are invoked reflectively. If that info class, its
 * methods or the named implementation can't be found or created, the delegate stays null, and each
 * forwarding method logs the call and returns without doing anything. The lookup runs once, inside
 * the constructor that getInstance calls on first use.
 */
package com.velnedor.sdk.base.ads.admobMediation;

import android.app.Activity;

import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationBannerListener;
import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationInitListener;
import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationInterstitialListener;
import com.velnedor.sdk.base.ads.admobMediation.listener.MIDAdsAdmobMediationRewardedListener;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class MIDAdsAdmobMediationChannelsManage {
    private static final String TAG = "MIDAdsAdmobMediationChannelsManage -- ";

    /**
     * Marked volatile so that double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile MIDAdsAdmobMediationChannelsManage instance = null;
    public static MIDAdsAdmobMediationChannelsManage getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two racing
        // threads from both constructing the manager and running the reflective lookup twice.
        if (instance == null) {
            synchronized (MIDAdsAdmobMediationChannelsManage.class) {
                if (instance == null) {
                    instance = new MIDAdsAdmobMediationChannelsManage();
                }
            }
        }
        return instance;
    }

    /**
     * Assigned only by initBaseClass and init_BaseClass, so it is set once, when the singleton is
     * built. Null means no channel was loaded, and every forwarding method below then does
     * nothing.
     */
    private static MIDAdsAdmobMediationChannelsInterface mAdsAdmob_Base;

    private MIDAdsAdmobMediationChannelsManage(){
        initBaseClass();
    }

    /**
     * When no channel is loaded, the listener is dropped after logging and is never stored
     * anywhere.
     */
    public void setmMIDAdsAdmobMediationInterstitialListener(MIDAdsAdmobMediationInterstitialListener listener) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->setmMIDAdsAdmobMediationInterstitialListener is NULL!!!");
            return;
        }
        mAdsAdmob_Base.setmMIDAdsAdmobMediationInterstitialListener(listener);
    }

    public void setmMIDAdsAdmobMediationBannerListener(MIDAdsAdmobMediationBannerListener listener) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->setmMIDAdsAdmobMediationBannerListener is NULL!!!");
            return;
        }
        mAdsAdmob_Base.setmMIDAdsAdmobMediationBannerListener(listener);
    }

    public void setmMIDAdsAdmobMediationRewardedListener(MIDAdsAdmobMediationRewardedListener listener) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->setmMIDAdsAdmobMediationRewardedListener is NULL!!!");
            return;
        }
        mAdsAdmob_Base.setmMIDAdsAdmobMediationRewardedListener(listener);
    }

    /**
     * When the delegate is null, the init listener is never called, so a caller waiting on it gets
     * no callback at all.
     */
    public void initAdmobMediation(Activity activity, MIDAdsAdmobMediationInitListener listener) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->initAdmobMediation is NULL!!!");
            return;
        }
        mAdsAdmob_Base.initAdmobMediation(activity, listener);
    }

    /**
     * The map is passed straight to the channel; this method neither checks nor changes it.
     */
    public void setAdCustomData(HashMap<String, String> adCustomObject) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->setAdCustomData is NULL!!!");
            return;
        }
        mAdsAdmob_Base.setAdCustomData(adCustomObject);
    }

    /**
     * Load and show are separate calls, so any state kept between them lives in the channel
     * implementation, not here.
     */
    public void MIDLoadInterstitialAd(Activity activity, String ad_unit_id) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->MIDLoadInterstitialAd is NULL!!!");
            return;
        }
        mAdsAdmob_Base.MIDLoadInterstitialAd(activity, ad_unit_id);
    }

    public void MIDShowInterstitialAd(Activity activity,String PositionId,String PositionName,String Extention) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->MIDShowInterstitialAd is NULL!!!");
            return;
        }
        mAdsAdmob_Base.MIDShowInterstitialAd(activity, PositionId, PositionName, Extention);
    }

    public void MIDLoadAndShowInterstitialAd(Activity activity, String ad_unit_id, String PositionId, String PositionName, String Extention) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmob",TAG + "--->MIDLoadAndShowInterstitialAd is NULL!!!");
            return;
        }
        mAdsAdmob_Base.MIDLoadAndShowInterstitialAd(activity, ad_unit_id, PositionId, PositionName, Extention);
    }

    /**
     * Width and height are passed unchanged; no range check is made at this level.
     */
    public void MIDLoadBannerAd(Activity activity, String ad_unit_id, int ad_width, int ad_height) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->MIDLoadBannerAd is NULL!!!");
            return;
        }
        mAdsAdmob_Base.MIDLoadBannerAd(activity, ad_unit_id, ad_width, ad_height);
    }

    public void MIDShowBannerAd(Activity activity,String PositionId,String PositionName) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->MIDShowBannerAd is NULL!!!");
            return;
        }
        mAdsAdmob_Base.MIDShowBannerAd(activity, PositionId, PositionName);
    }

    public void MIDLoadAndShowBannerAd(Activity activity, String ad_unit_id, int ad_width, int ad_height, String PositionId, String PositionName) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->MIDLoadAndShowBannerAd is NULL!!!");
            return;
        }
        mAdsAdmob_Base.MIDLoadAndShowBannerAd(activity, ad_unit_id, ad_width, ad_height, PositionId, PositionName);
    }

    public void MIDLoadRewardedAd(Activity activity, String ad_unit_id) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->MIDLoadRewardedAd is NULL!!!");
            return;
        }
        mAdsAdmob_Base.MIDLoadRewardedAd(activity, ad_unit_id);
    }

    public void MIDShowRewardedAd(Activity activity,String PositionId,String PositionName,String Extention) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->MIDShowRewardedAd is NULL!!!");
            return;
        }
        mAdsAdmob_Base.MIDShowRewardedAd(activity, PositionId, PositionName, Extention);
    }

    public void MIDLoadAndShowRewardedAd(Activity activity, String ad_unit_id, String PositionId, String PositionName, String Extention) {
        if (mAdsAdmob_Base == null) {
            Logs.i("MIDAdsAdmobMediation",TAG + "--->MIDLoadAndShowRewardedAd is NULL!!!");
            return;
        }
        mAdsAdmob_Base.MIDLoadAndShowRewardedAd(activity, ad_unit_id, PositionId, PositionName, Extention);
    }

    private void initBaseClass() {
        // Cleared first, so that any failure in the lookup below leaves the manager in its no-op
        // state.
        mAdsAdmob_Base = null;
        try {
            Logs.i("MIDAdsAdmobMediation",TAG+" initBaseClass  initBaseClass+++++++++++++++++++++++++++++");
            init_BaseClass();
        } catch (ClassNotFoundException e) {
            Logs.i("MIDAdsAdmobMediation",TAG+" init_BaseClass  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i("MIDAdsAdmobMediation",TAG+" init_BaseClass  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i("MIDAdsAdmobMediation",TAG+" init_BaseClass  InstantiationException, e = " + e);
        }
    }

    // Reads the channel implementation's package and class name from the info class and instantiates it.
    private int init_BaseClass() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        // This fixed info class must be present at runtime; otherwise Class.forName throws
        // ClassNotFoundException, which initBaseClass logs.
        String Class_Name = "com.velnedor.sdk.base.ads.admobMediation.MIDAdsAdmobMediation.Info.MIDBase_Channels_Info";
        Class<?> clazz = Class.forName(Class_Name);
        Method getPN = null;
        Method getChN = null;
        String packageName;
        String className;

        try {
            getPN = clazz.getDeclaredMethod("getPackageName");
            getChN = clazz.getDeclaredMethod("getClassName");

            // Each getter is invoked on its own fresh instance created through the no-arg
            // constructor. IllegalAccessException or InstantiationException from newInstance is
            // not caught here and goes up to initBaseClass.
            packageName = (String) getPN.invoke(clazz.newInstance());
            className = (String) getChN.invoke(clazz.newInstance());

            Logs.i("MIDAdsAdmobMediation",TAG+" init_BaseClass  channels packageName = " + packageName +" ,className = "+className);
        } catch (SecurityException e) {
            Logs.i("MIDAdsAdmobMediation",TAG+" init_BaseClass  SecurityException e = " + e);
            // This method returns 0 on every path, and initBaseClass ignores the value, so failure
            // shows only as a null delegate.
            return 0;
        } catch (NoSuchMethodException e) {
            Logs.i("MIDAdsAdmobMediation",TAG+" init_BaseClass  NoSuchMethodException e = " + e);
            return 0;
        } catch (IllegalArgumentException e) {
            Logs.i("MIDAdsAdmobMediation",TAG+" init_BaseClass  IllegalArgumentException e = " + e);
            return 0;
        } catch (InvocationTargetException e) {
            Logs.i("MIDAdsAdmobMediation",TAG+" init_BaseClass  InvocationTargetException e = " + e);
            return 0;
        }

        // An empty package or class name stops loading before any second class lookup, leaving the
        // delegate null.
        if(MIDSDKUtils.isEmpty(packageName) ||MIDSDKUtils.isEmpty(className) ) {
            return 0;
        }

        // The two parts are joined with a dot; for example, package "a.b" and class "Impl" give
        // "a.b.Impl".
        Class_Name = packageName + "." + className;
        clazz = Class.forName(Class_Name);
        // The named class must have a no-arg constructor and implement
        // MIDAdsAdmobMediationChannelsInterface for this cast to assign it as the delegate.
        mAdsAdmob_Base = (MIDAdsAdmobMediationChannelsInterface) clazz.newInstance();
        return 0;
    }
}
