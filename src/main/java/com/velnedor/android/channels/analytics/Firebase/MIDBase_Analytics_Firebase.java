/*
 * Adapts Firebase Analytics to the analytics base class. Init gets the FirebaseAnalytics instance
 * and keeps it in a field, sends a plugin-init record through MIDBaseSDK, and then logs the app
 * instance id once it arrives asynchronously. SendAnalyticsInfoLog later copies each entry of a
 * parameter map into a Bundle through param_instance and passes the Bundle to logEvent under the
 * event key. Init must run first: until it obtains an instance the field is null, and events are
 * dropped after their parameters are logged. The lifecycle callbacks only write log lines.
 */
package com.velnedor.android.channels.analytics.Firebase;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velnedor.android.channels.analytics.base.MIDBase_Analytics_Base;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

public class MIDBase_Analytics_Firebase extends MIDBase_Analytics_Base {

    public static final String Firebase_Ver = "50044.005";

    private final String LogTag = "MID_Analytics_Firebase >>";

    /**
     * Set by Init and left null when getInstance throws. Both the end of Init and
     * SendAnalyticsInfoLog check for null before using it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private Context mContext;

    @Override
    public void Init(Context context) {
        Logs.fi(Log_Tag, LogTag + " Init Firebase Version:21.3.0");
        mContext = context;

        // A failure here is only logged, so the init record below is still sent even when no
        // Firebase instance exists.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
            Logs.fi(Log_Tag, LogTag + " Init e == " + e.getMessage());
        }

        // 上报插件初始化信息
        HashMap<String, Object> logvalue = new HashMap<String, Object>();
        logvalue.put("actId", "channels_init");
        logvalue.put("actName", "插件初始化");
        logvalue.put("actType", "init");
        logvalue.put("actTypeName", "初始化");
        logvalue.put("detail", "friebase统计SDKltversion: " + Firebase_Ver + " firebase:V18.0.0");

        // The record goes out through the shared SDK, using the activity held by
        // MIDBaseDataCollector rather than the context passed to Init.
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug", logvalue);

        Logs.i(LogTag, LogTag + "  init end  init :" + mFirebaseAnalytics);

        // Without an instance there is no app instance id to request, so Init stops here.
        if (mFirebaseAnalytics == null) {
            return;
        }

        // The id arrives asynchronously. The callback only logs it when the task succeeds; a
        // failed task leaves result empty and nothing more is logged.
        mFirebaseAnalytics.getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                Logs.i(LogTag, LogTag + "  init getAppInstanceId onComplete :");
                String result = "";

                if (task.isSuccessful()) {
                    result = task.getResult();
                    Logs.i(LogTag, LogTag + "  init AppInstanceId :" + result);
                }
            }
        });
    }

    @Override
    public void Destroyed() {
        Logs.i(Log_Tag, LogTag + " Destroyed ");
    }

    @Override
    public void onStart() {
        Logs.i(Log_Tag, LogTag + " onStart ");
    }

    @Override
    public void onResume() {
        Logs.i(Log_Tag, LogTag + " onResume ");
    }

    @Override
    public void onPause() {
        Logs.i(Log_Tag, LogTag + " onPause ");
    }

    @Override
    public void onStop() {
        Logs.i(Log_Tag, LogTag + " onStop ");
    }

    @Override
    public void onRestart() {
        Logs.i(Log_Tag, LogTag + " onRestart ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logs.i(Log_Tag, LogTag + " onConfigurationChanged ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.i(Log_Tag, LogTag + " onCreate ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logs.i(Log_Tag, LogTag + " onNewIntent ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i(Log_Tag, LogTag + " onActivityResult requestCode =" + requestCode + ",resultCode = " + resultCode + ",data = " + data);
    }

    @Override
    public void SendAnalyticsInfoLog(String logKey, String sdkkey, HashMap<String, Object> logValue) {
        Logs.i(Log_Tag, LogTag + " SendAnalyticsInfoLog logKey =" + logKey + ",sdkkey = " + sdkkey + ",logValue = " + logValue);

        // Each map entry becomes one Bundle extra under the same key, so the event carries exactly
        // the keys of logValue.
        Bundle bd = new Bundle();
        Iterator<String> iterator = logValue.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Logs.fi(Log_Tag, LogTag + " SendAnalyticsInfoLog key == " + key);

            // purchase 事件的 value 以分为单位传入,这里换算为元
            if ("purchase".equals(logKey) && key.equals("value")) {
                // Only the value key of a purchase event is rescaled, for example 1999.0 becomes
                // 19.99. The cast requires the map to hold a Double under that key.
                param_instance(bd, key, (Double) logValue.get(key) / 100.0);
            } else {
                param_instance(bd, key, logValue.get(key));
            }
        }
        Logs.i(Log_Tag, LogTag + " bundle == " + bd.toString());
        try {
            // A null instance means Init did not obtain Firebase, so the event is skipped. Any
            // exception from logEvent is logged and not rethrown.
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(logKey, bd);
            }
        } catch (Exception e) {
            Logs.fi(Log_Tag, LogTag + " SendAnalyticsInfoLog e == " + e.getMessage());
        }
    }

    /**
     * Picks the typed Bundle setter that matches the runtime class of param, testing Integer,
     * String, Double, Float, Long and Boolean in that order. Any other type, such as a Short or a
     * nested map, is stored as its toString() text.
     */
    private void param_instance(Bundle bd, String logkey, Object param) {
        if (param instanceof Integer) {
            bd.putInt(logkey, (Integer) param);
        } else if (param instanceof String) {
            bd.putString(logkey, (String) param);
        } else if (param instanceof Double) {
            bd.putDouble(logkey, (Double) param);
        } else if (param instanceof Float) {
            bd.putFloat(logkey, (Float) param);
        } else if (param instanceof Long) {
            bd.putLong(logkey, (Long) param);
        } else if (param instanceof Boolean) {
            bd.putBoolean(logkey, (Boolean) param);
        } else {
            bd.putString(logkey, param.toString());
        }
    }

    private void getpushtoken() {

    }

    /**
     * 通过反射设置 Tapjoy 的 deviceToken
     *
     * @param deviceToken
     */
    private void calltapjoyDeviceToken(String deviceToken) {
        // The class is looked up by name at run time, so it does not have to be on the classpath.
        // If it is absent, the ClassNotFoundException is logged and nothing else happens.
        try {
            Class<?> classInstance;
            classInstance = Class.forName("com.tapjoy.Tapjoy");
            if (classInstance != null) {
                Method m_calltapjoydeviceToken = classInstance.getMethod("setDeviceToken", String.class);
                // setDeviceToken is invoked as a static method, which is why the receiver is null.
                m_calltapjoydeviceToken.invoke(null, deviceToken);
            }

        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " MIDBase_Analytics_Firebase calltapjoyDeviceToken base IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " MIDBase_Analytics_Firebase calltapjoyDeviceToken base ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " MIDBase_Analytics_Firebase calltapjoyDeviceToken base Exception e = " + e.getMessage());
        }
    }
}
