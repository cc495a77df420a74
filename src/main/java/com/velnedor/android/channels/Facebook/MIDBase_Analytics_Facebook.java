/*
 * Forwards analytics events to the Facebook app-events logger. Init must run first: it activates
 * the app for attribution and creates the logger, and until that succeeds every send is dropped.
 * SendAnalyticsInfoLog copies the value map into a Bundle through param_instance, then either
 * reports a purchase or logs a named event. The lifecycle overrides only write log lines.
 */
package com.velnedor.android.channels.Facebook;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velnedor.android.channels.analytics.base.MIDBase_Analytics_Base;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;

public class MIDBase_Analytics_Facebook extends MIDBase_Analytics_Base {

    private final String LogTag = "MIDBase_Analytics_Facebook >>";

    // 事件日志工具类
    private AppEventsLogger mAppEventsLogger = null;
    private Context mContext;

    public MIDBase_Analytics_Facebook() {
        super();
    }

    @Override
    public void Init(Context context) {
        Logs.fi("MID_Analytics", LogTag+" Init_Facebook Version:"+FacebookSdk.getSdkVersion());
        mContext = context;
        // Any exception in this block is only logged, which leaves mAppEventsLogger null so later
        // sends do nothing.
        try {
            // The cast expects the meta-data value as a String; any other type throws
            // ClassCastException, which the catch below handles.
            String fbApplicationID = (String)MIDSDKUtils.getApplicationInfoMetaData(context,"com.facebook.sdk.ApplicationId","");
            Logs.i("MID_Analytics"," fbApplicationID, "+fbApplicationID);
            //激活应用程序以进行应用程序归因跟踪
            AppEventsLogger.activateApp(MIDBaseDataCollector.getInstance().getApplication(), fbApplicationID);
            //实例化客户端AppEventsLogger
            mAppEventsLogger = AppEventsLogger.newLogger(context);
        } catch (Exception e) {
            Logs.i("MID_Analytics", LogTag+" Init  e "+e.getMessage());
        }

    }

    /**
     * This and the other lifecycle callbacks make no Facebook calls; they only record that they
     * ran.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.fi("MID_Analytics", LogTag + "  onCreate ");
    }

    @Override
    public void Destroyed() {
        Logs.fi("MID_Analytics", LogTag + "  Destroyed ");
    }

    @Override
    public void onStart() {
        Logs.fi("MID_Analytics", LogTag + "  onStart ");
    }

    @Override
    public void onResume() {
        Logs.fi("MID_Analytics", LogTag + "  onResume ");
    }

    @Override
    public void onPause() {
        Logs.fi("MID_Analytics", LogTag + "  onPause ");
    }

    @Override
    public void onStop() {
        Logs.fi("MID_Analytics", LogTag + "  onStop ");
    }

    @Override
    public void onRestart() {
        Logs.fi("MID_Analytics", LogTag + "  onRestart ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logs.fi("MID_Analytics", LogTag + "  onConfigurationChanged ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logs.fi("MID_Analytics", LogTag + "  onNewIntent ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.fi("MID_Analytics", LogTag + "  onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
    }

    @Override
    public void SendAnalyticsInfoLog(String logKey, String sdk_key, HashMap<String, Object> logValue) {
        Logs.i("MID_Analytics",LogTag+" SendAnalyticsInfoLog logKey ="+logKey+",sdk_key = "+sdk_key+",logValue = "+logValue);
        //获取Bundle
        Bundle sendParameters = new Bundle();
        // A null logValue throws NullPointerException here, outside the try, so it reaches the
        // caller.
        Iterator paramsKeys = logValue.keySet().iterator();
        while (paramsKeys.hasNext()) {
            String key = (String) paramsKeys.next();
            // Every entry is converted, even though a purchase later reads only the currency from
            // the Bundle.
            param_instance(sendParameters, key, logValue.get(key));
        }

        // A null sdk_key makes equals throw inside this try, so it is only logged.
        try {
            // Reading the field once keeps the null check and the calls below on the same
            // reference.
            AppEventsLogger appEventsLogger = mAppEventsLogger;
            // Without a logger, because Init was not run or failed, the event is dropped with no
            // log line.
            if (appEventsLogger != null) {
                //商品购买事件
                if (sdk_key.equals("purchase")) {
                    // "price" may arrive as any Number; any other type gives 0.0.
                    // Example: 199.0 gives 1.99.
                    Object priceValue = logValue.get("price");
                    double price = (priceValue instanceof Number ? ((Number) priceValue).doubleValue() : 0.0) / 100;
                    //amount = 消费金额；
                    //currency = 货币单位;例如:Currency.getInstance("USD")GPP等
                    Logs.i("MID_Analytics",LogTag+" SendAnalyticsInfoLog  purchase price:"+price);
                    // A purchase sends only the price and currency; logKey and the other
                    // parameters are not sent. The currency must be stored as a String code such
                    // as "USD". If it is missing or of another type, getString returns null and
                    // Currency.getInstance throws; an unknown code also throws. The catch below
                    // only logs either case.
                    appEventsLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(sendParameters.getString("currency")));
                } else {//一般事件
                    Logs.i("MID_Analytics", LogTag+" SendAnalyticsInfoLog  logEvent start ");
                    // General events send all converted parameters under logKey.
                    appEventsLogger.logEvent(logKey, sendParameters);
                    Logs.i("MID_Analytics",LogTag+" SendAnalyticsInfoLog  logEvent  end ");
                }
            }
        } catch (Exception e) {
            Logs.i("MID_Analytics", LogTag+" SendAnalyticsInfoLog  e "+e.getMessage());
        }
    }

    /**
     * 动态属性参数实例化
     */
    private void param_instance(Bundle sendParameters, String logkey, Object param){
        // Types are checked in this order, and anything unmatched is stored as text. For example,
        // a Short 5 becomes the string "5". A null value throws NullPointerException at toString,
        // outside the caller's try.
        if (param instanceof Integer) {
            sendParameters.putInt(logkey, (Integer) param);
        } else if (param instanceof String) {
            sendParameters.putString(logkey, (String) param);
        } else if (param instanceof Double) {
            sendParameters.putDouble(logkey, (Double) param);
        } else if (param instanceof Float) {
            sendParameters.putFloat(logkey, (Float) param);
        } else if (param instanceof Long) {
            sendParameters.putLong(logkey, (Long) param);
        } else if (param instanceof Boolean) {
            sendParameters.putBoolean(logkey, (Boolean) param);
        }else{
            sendParameters.putString(logkey, param.toString());
        }
    }

}
