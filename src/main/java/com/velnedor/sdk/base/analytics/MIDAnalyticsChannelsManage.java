/*
 * Holds one analytics delegate that is found at runtime by reflection, and forwards activity
 * lifecycle callbacks, log events, tracking toggles, permission results and dispatch calls to it.
 * init() loads a fixed info class and asks it for a package name and a class name. It then
 * instantiates the named class as MIDBaseAnalytics and calls its Init. The delegate sits in a
 * static field that all callers share, so the forwarding methods only act after init has set it.
 * Before that, or after a failed load, each forwarding method logs and returns without effect, and
 * ChannelsDispatcher returns false.
 */
package com.velnedor.sdk.base.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 渠道的管理类，包证渠道的初始化，
 * 通过反射来加入类。
 */
public class MIDAnalyticsChannelsManage {
    /**
     * Created on the first getInstance call and reused afterwards; the class check inside the lock
     * stops two racing threads from both constructing it.
     */
    private static MIDAnalyticsChannelsManage instance = null;
    private static final String TAG = "MIDAnalyticsChannelsManage";
    /**
     * Static, so the delegate outlives any single manager reference; it stays null until
     * init_BaseClass resolves a class.
     */
    private static MIDBaseAnalytics mCharging_Base = null;

    private MIDAnalyticsChannelsManage() {
    }

    public static MIDAnalyticsChannelsManage getInstance() {
        if (instance == null) {
            synchronized (MIDAnalyticsChannelsManage.class) {
                if (instance == null) {
                    instance = new MIDAnalyticsChannelsManage();
                }
            }
        }
        return instance;
    }

    public MIDBaseAnalytics getCharging_Base() {
        return mCharging_Base;
    }

    /**
     * Must run before any forwarding call. Calling it again discards the current delegate and
     * loads a new instance.
     */
    public void init() {
        // Cleared first so that a failed reload leaves no stale delegate behind and the forwarders
        // fall back to their null branch.
        mCharging_Base = null;
        try {
            Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  init+++++++++++++++++++++++++++++");
            int init_channel_info = init_BaseClass();
            if (init_channel_info == 1) {
                return;
            }
            // Still null when the info class returned an empty package or class name, in which
            // case Init is skipped.
            if (mCharging_Base != null) {
                mCharging_Base.Init();
            }
        } catch (ClassNotFoundException e) {
            // Reached when either the info class or the class it names is absent from the app.
            // Only a log line is written, and the delegate stays null.
            Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  ClassNotFoundException, e = " + e);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  InstantiationException, e = " + e);

        }
    }

    /**
     * Resolves the delegate class from names that the info class reports and stores a new instance
     * in mCharging_Base. A reflection failure while reading the names is logged, the names stay
     * null, and no delegate is created. A failure loading or constructing the named class is
     * thrown to init.
     */
    @SuppressWarnings("unchecked")
    private int init_BaseClass()
            throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        String packageName = null;
        String className = null;
        Class class_channels = Class.forName("com.velnedor.android.channels.analyticsInfo.MIDBase_Channels_Info");

        try {
            // Both lookups need methods declared on the info class itself with no parameters;
            // inherited methods are not found by getDeclaredMethod.
            Method packageMethod = class_channels.getDeclaredMethod("getPackageName");
            Method classMethod = class_channels.getDeclaredMethod("getClassName");
            // Each getter is called on its own new instance of the info class, so the info class
            // needs a public no-argument constructor.
            packageName = (String) packageMethod.invoke(class_channels.newInstance());
            className = (String) classMethod.invoke(class_channels.newInstance());
            Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  channels packageName = " + packageName + " ,className = " + className);
        } catch (SecurityException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  SecurityException e = " + e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  NoSuchMethodException e = " + e);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  IllegalArgumentException e = " + e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  InvocationTargetException e = " + e);
        }
        // If either name is null or empty, the method returns with mCharging_Base still null,
        // which init treats as a silent no-op.
        if (MIDSDKUtils.isEmpty(packageName) || MIDSDKUtils.isEmpty(className)) {
            return 0;
        } else {
            // The fully qualified name is the two parts joined by a dot, for example package "a.b"
            // and class "C" give "a.b.C".
            Class class_Base = Class.forName(packageName + "." + className);
            // The named class must extend MIDBaseAnalytics. Otherwise the cast throws
            // ClassCastException, which none of init's catch blocks handle.
            mCharging_Base = (MIDBaseAnalytics) class_Base.newInstance();
        }
        return 0;
    }


    /**
     * Forwards the teardown but keeps the reference, so later forwarding calls still reach the
     * same delegate.
     */
    public void Destroyed() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->Destroyed() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.Destroyed();
    }

    /**
     * 判断屏幕切换的改变
     *
     * @param newConfig
     */
    public void ConfigurationChanged(Configuration newConfig) {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onConfigurationChanged(newConfig);
    }

    /**
     * This and the other lifecycle forwarders are meant to be called from the matching host
     * activity callbacks; they pass the arguments through unchanged.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onCreate() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onCreate(savedInstanceState);
    }

    public void onStart() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onStart() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onStart();
    }

    public void onResume() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onResume() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onResume();
    }

    public void onPause() {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onPause() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onPause();
    }

    public void onStop() {

        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onStop() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onStop();
    }

    public void onRestart() {

        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onRestart() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onRestart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onActivityResult(requestCode, resultCode, data);

    }

    public void onNewIntent(Intent intent) {

        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onNewIntent(intent);
    }

    /**
     * Sends one event to the delegate; logValue travels as the caller's map and is not read here.
     */
    public void MIDBaseSendAnalyticsInfoLog(String logID, String logKey,
                                        HashMap<String, Object> logValue) {

        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->MIDBaseSendAnalyticsInfoLog() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.SendAnalyticsInfoLog(logID, logKey, logValue);
    }


    /**
     * Same as the method above, but adds an integer that the delegate uses to pick the target
     * channel.
     */
    public void MIDBaseSendAnalyticsInfoLog_channels(int channels, String logID,
                                                 String logKey, HashMap<String, Object> logValue) {

        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->MIDBaseSendAnalyticsInfoLog_channels() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.SendAnalyticsInfoLog_channels(channels, logID, logKey, logValue);
    }

    public void MIDBaseStopTracking() {

        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->MIDBaseStopTracking() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.stopTracking();
    }

    public void MIDBaseStartTracking() {

        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->MIDBaseStartTracking() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.startTracking();
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->onRequestPermissionsResult() mCharging_Base is NULL!!!");
            return;
        }
        mCharging_Base.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the delegate's answer. Returns false without calling the callback when there is no
     * delegate.
     */
    public boolean ChannelsDispatcher(Context context, HashMap<String, Object> value,
                                      MIDDispatcherCallBack dispatcherCallBack) {
        if (mCharging_Base == null) {
            Logs.i("MIDBaseSDKLog", TAG + "--->ChannelsDispatcher() mCharging_Base is NULL!!!");
            return false;
        }
        return mCharging_Base.ChannelsDispatcher(context, value, dispatcherCallBack);
    }
}
