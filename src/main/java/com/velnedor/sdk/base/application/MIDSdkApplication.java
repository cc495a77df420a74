/*
 * Application subclass that wires optional push, ads, help and analytics modules to a host
 * Application supplied through setApplication. attachBaseContext creates each module class by
 * name, calls its setup method with the host, and keeps the instance. onCreate then calls onCreate
 * on every module instance that exists. Static flags make each step run at most once per process,
 * even on another instance of this class. A module whose class is missing or cannot be constructed
 * stays null and is skipped later.
 */
package com.velnedor.sdk.base.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.Method;

public class MIDSdkApplication extends Application {
    /**
     * Host application handed to every module. It must be set through setApplication before
     * attachBaseContext, because that value is what gets passed along.
     */
    public Application mApplication;
    public Application mPushApplication;
    /**
     * Static guards shared by all instances. They are set before the work starts, so a step that
     * throws partway is not retried.
     */
    private static boolean isInitattachBase;
    private static boolean isInitonCreate;
    private static final String Base_PUSHInfo_Application_Name = "com.velnedor.android.channels.Push.Info.MIDBase_Push_Application";
    private static final String Base_PUSHInfo_Application_InitMethod = "setApplication";

    private static final String Base_AdsInfo_Application_Name = "com.velnedor.android.channels.MIDAds.Info.MIDBase_Ads_Application";
    private static final String Base_AdsInfo_Application_InitMethod = "setApplication";
    private static final String Base_AIHelpInfo_Application_Name = "com.velnedor.android.MIDAIHelp.MIDBase_AIHelp_Application";
    private static final String Base_AIHelpInfo_Application_InitMethod = "initApplication";
    public Application mAdsApplication, mAihelpApplication;

    private static final String Base_AnalyticsInfo_Application_Name = "com.velnedor.android.channels.analyticsInfo.MIDBase_Analytics_Application";
    private static final String Base_AnalyticsInfo_Application_InitMethod = "setApplication";

    public Application mAnalyticsApplication;
    /**
     * Same class as the analytics module above, but used only by init_Analytics, which calls a
     * different method on a separate new instance.
     */
    private static final String Base_AnaltticsInfo_Application_Name = "com.velnedor.android.channels.analyticsInfo.MIDBase_Analytics_Application";
    private static final String Base_AnaltticsInfo_Application_InitMethod = "init_Analytics";

    private final String LOG_TAG = "MIDSdkApplication >> ";


    public void setApplication(Application application) {
        Logs.i("MIDBaseSDKLog", LOG_TAG + "setApplication  application = " + application);
        this.mApplication = application;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (isInitattachBase) {
            return;
        }
        isInitattachBase = true;
        // Stored again in onCreate, so the collector gets whatever mApplication holds at each
        // step.
        MIDBaseDataCollector.getInstance().setApplication(mApplication);
        // Each module class must extend Application. Otherwise this cast throws ClassCastException
        // outside any catch.
        mPushApplication = (Application) init_ApplicationEx(mApplication, Base_PUSHInfo_Application_Name, Base_PUSHInfo_Application_InitMethod, new Class[]{Application.class}, mApplication);
        //Ads 初始化
        mAdsApplication = (Application) init_ApplicationEx(mApplication, Base_AdsInfo_Application_Name, Base_AdsInfo_Application_InitMethod, new Class[]{Application.class}, mApplication);
        //AIHelp初始化
        mAihelpApplication = (Application) init_ApplicationEx(mApplication, Base_AIHelpInfo_Application_Name, Base_AIHelpInfo_Application_InitMethod, new Class[]{Application.class}, mApplication);
        //Analytics统计
        mAnalyticsApplication = (Application) init_ApplicationEx(mApplication, Base_AnalyticsInfo_Application_Name, Base_AnalyticsInfo_Application_InitMethod, new Class[]{Application.class}, mApplication);
    }

    /**
     * Modules start in the order analytics, push, ads, help, which differs from the order they
     * were created in attachBaseContext.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (isInitonCreate) {
            return;
        }
        isInitonCreate = true;
        MIDBaseDataCollector.getInstance().setApplication(mApplication);
        // Null here means that class was absent or its constructor failed during
        // attachBaseContext.
        if (mAnalyticsApplication != null) {
            mAnalyticsApplication.onCreate();
        }
        if (mPushApplication != null) {
            mPushApplication.onCreate();
        }
        if (mAdsApplication != null) {
            mAdsApplication.onCreate();
        }
        if (mAihelpApplication != null) {
            mAihelpApplication.onCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logs.i("MIDBaseSDKLog", LOG_TAG + "onTerminate ");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logs.i("MIDBaseSDKLog", LOG_TAG + "onLowMemory onLowMemory ");
    }

    @Override
    public void onTrimMemory(int level) {
        Logs.i("MIDBaseSDKLog", LOG_TAG + "onTrimMemory level = " + level);
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Builds a new analytics-module instance and calls its public init_Analytics(Context) with
     * mContext. It does not reuse mAnalyticsApplication.
     */
    public void init_Analytics(Context mContext) {
        init_Application(mContext, Base_AnaltticsInfo_Application_Name, Base_AnaltticsInfo_Application_InitMethod, new Object[]{Context.class});
    }


    /**
     * Returns the new instance, or null if loading or construction failed. A failure inside the
     * setup call is only logged by Application_invoke, so the instance is still returned.
     */
    private Object init_ApplicationEx(Context mContext, String classname, String MethodName, Class<?>[] parameterTypes, Object... args) {
        Object base_Application = null;
        try {
            Class class_Base = Class.forName(classname);
            if (class_Base != null) {
                base_Application = class_Base.newInstance();
                Application_invoke(base_Application, classname, MethodName, parameterTypes, args);
            }
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", " base InstantiationException e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " base IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " base ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " base Exception e = " + e.getMessage());
        }
        return base_Application;
    }

    /**
     * Needs a public method named MethodName that takes exactly one Context parameter. Every
     * failure is logged, and nothing is returned.
     */
    private void init_Application(Context mContext, String classname, String MethodName, Object[] args) {
        Object base_Application = null;
        Logs.i("MIDBaseSDKLog", LOG_TAG + "  base init_Application ");
        try {
            Class class_Base = Class.forName(classname);
            if (class_Base != null) {
                base_Application = class_Base.newInstance();
                Method mBaseMethod = class_Base.getMethod(MethodName, Context.class);
                Logs.i("MIDBaseSDKLog", LOG_TAG + "  base init_Application = " + base_Application);
                if (base_Application != null) {
                    mBaseMethod.invoke(base_Application, mContext);
                }
            }
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", LOG_TAG + "  base InstantiationException e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", LOG_TAG + "  base IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", LOG_TAG + " base ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", LOG_TAG + "  base Exception e = " + e.getMessage());
        }
    }

    /**
     * Loads the class again by name to find a public method whose parameters match parameterTypes
     * exactly. For example, {Application.class} matches setApplication(Application).
     */
    private void Application_invoke(Object base_Application, String classname, String MethodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Class class_Base = Class.forName(classname);
            if (class_Base != null) {
                Method mBaseMethod = class_Base.getMethod(MethodName, parameterTypes);
                Logs.i("MIDBaseSDKLog", " Application_invoke init_Application = " + base_Application);
                if (base_Application != null) {
                    // The varargs are spread as the call's arguments, which is the single host
                    // Application in every call made from attachBaseContext.
                    mBaseMethod.invoke(base_Application, args);
                }
            }
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " Application_invoke IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " Application_invoke ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " Application_invoke Exception e = " + e.getMessage());
        }
    }

    public static String getProcessName(Context cxt, int pid) {
        String processName = "";
        return processName;
    }
}
