/*
 * Sends the game's analytics events out to up to eleven channel adapters, which are loaded by
 * class name at runtime and shaped per channel from a JSON asset. Init first sends a start-up log.
 * Only when the asset midbase_statlog.json exists does it then create each adapter whose class can
 * be loaded, call each created adapter's Init with the shared application object, and have
 * ParserData build the per-channel event config. Every lifecycle and tracking method afterwards
 * forwards to whichever adapters are non-null, in one fixed order. SendAnalyticsInfoLog runs each
 * event through SendAnalyticsInfoLog_Distribute once per adapter, which builds that channel's
 * parameter map with param_instance, and then saves a "115" log naming the channels that took the
 * event.
 */
package com.velnedor.android.channels.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.velnedor.android.channels.analytics.base.MIDBase_Analytics_Base;
import com.velnedor.android.channels.analytics.data.MIDBase_Analytics_Channels;
import com.velnedor.android.channels.analytics.data.MIDBase_Analytics_EventParas;
import com.velnedor.android.channels.analytics.data.MIDBase_Analytics_Events;
import com.velnedor.android.channels.analyticsInfo.MIDBase_Analytics_Application;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.analytics.MIDBaseAnalytics;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each channel has two fields: an adapter and its parsed config. They are paired only by the
 * explicit pairing written in SendAnalyticsInfoLog. Adding a channel therefore needs a field of
 * each kind, a class name constant, a config key in ParserData, a block in SendAnalyticsInfoLog
 * and a block in every forwarding method. Any one left out means that channel quietly misses that
 * call.
 */
public class MIDBase_Analytics extends MIDBaseAnalytics {

    /**
     * Version text embedded in the detail field of the start-up log that Init sends.
     */
    public static final String AnalyticsBase_Ver = "50000.001";

    /**
     * Adapter instances, one per channel. Each stays null unless Init found the asset file and the
     * named class could be loaded, cast and instantiated. Every forwarding method checks for null,
     * so a channel whose class is absent from the build is skipped everywhere, with only a log
     * line at load time.
     */
    private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Track;
    private MIDBase_Analytics_Base mMIDBase_Base_Analytics_AppsFlyer;
    private MIDBase_Analytics_Base mMIDBase_Base_Analytics_TapJoy;
    private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Adjust;
    private MIDBase_Analytics_Base mMIDBase_Base_Analytics_TapDB;
    private MIDBase_Analytics_Base mMIDBase_Base_Analytics_FireBase;
    private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Guangdiantong;
    private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Facebook;
    private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Rangers;
    private MIDBase_Analytics_Base mMIDBase_Base_Analytics_UCGism;
    private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Baidu;

    /**
     * Per-channel event config built by ParserData. A null entry means the asset had no key for
     * that channel or failed to parse. SendAnalyticsInfoLog_Distribute then treats every event for
     * that channel as unconfigured and only lets gamecustom_ keys through.
     */
    private MIDBase_Analytics_Channels mAnalytics_Data_Track;
    private MIDBase_Analytics_Channels mAnalytics_Data_AppsFlyer;
    private MIDBase_Analytics_Channels mAnalytics_Data_Tapjoy;
    private MIDBase_Analytics_Channels mAnalytics_Data_Adjust;
    private MIDBase_Analytics_Channels mAnalytics_Data_TapDB;
    private MIDBase_Analytics_Channels mAnalytics_Data_FireBase;
    private MIDBase_Analytics_Channels mAnalytics_Data_Guangdiantong;
    private MIDBase_Analytics_Channels mAnalytics_Data_Facebook;
    private MIDBase_Analytics_Channels mAnalytics_Data_Rangers;
    private MIDBase_Analytics_Channels mAnalytics_Data_UCGism;
    private MIDBase_Analytics_Channels mAnalytics_Data_Baidu;

    /**
     * The whole parsed asset. On a first run a parse failure leaves it null, and ParserData then
     * builds no channel config at all.
     */
    private JSONObject mStatisticsDataJsonObject;

    /**
     * Fully qualified adapter class names for Class.forName. Each must name a class with an
     * accessible no-argument constructor that extends MIDBase_Analytics_Base. Otherwise forName,
     * newInstance or the cast throws, and Init leaves that adapter field null.
     */
    private final String Class_Name_Track = "com.velnedor.android.channels.analytics.Track.MIDBase_Analytics_Track";
    private final String Class_Name_AppsFlyer = "com.velnedor.android.channels.analytics.AppsFlyer.MIDBase_Analytics_AppsFlyer";
    private final String Class_Name_TapJoy = "com.velnedor.android.channels.analytics.Tapjoy.MIDBase_Analytics_TapJoy";
    private final String Class_Name_Adjust = "com.velnedor.android.channels.Adjust.MIDBase_Analytics_Adjust";
    private final String Class_Name_TapDB = "com.velnedor.android.channels.analytics.TapDB.MIDBase_Analytics_TapDB";
    private final String Class_Name_FireBase = "com.velnedor.android.channels.analytics.Firebase.MIDBase_Analytics_Firebase";
    private final String Class_Name_GuangDianTong = "com.velnedor.android.channels.analytics.GDT.MIDBase_Analytics_GDT";
    private final String Class_Name_Facebook = "com.velnedor.android.channels.Facebook.MIDBase_Analytics_Facebook";
    private final String Class_Name_Rangers = "com.velnedor.android.channels.analytics.Rangers.MIDBase_Analytics_Rangers";
    private final String Class_Name_UCGism = "com.velnedor.android.channels.UCGism.MIDBase_Analytics_UCGism";
    private final String Class_Name_Baidu = "com.velnedor.android.channels.Baiduocpc.MIDBase_Analytics_Baidu";

    /**
     * Asset name checked twice: once by Init to decide whether to load any adapter, and once by
     * ParserData before reading it.
     */
    private final String File_Name_analytics = "midbase_statlog.json";

    /**
     * Sends the start-up log whatever the asset state, then loads adapters in three passes. It
     * first instantiates every adapter, then calls Init on each one created, then parses the
     * config. Adapters are therefore initialised before any event config exists. The lifecycle
     * forwarders below reach nothing until this method has run.
     */
    @Override
    public void Init() {

        Logs.i("MID_Analytics", " MIDBase_Analytics init  1.0.8");

        // Payload of the start-up log. The detail field embeds AnalyticsBase_Ver next to the fixed
        // text.
        HashMap<String, Object> mHashBuyAndPayStatLog_Data = new HashMap<String, Object>();
        mHashBuyAndPayStatLog_Data.put("actId", "channels_init");
        mHashBuyAndPayStatLog_Data.put("actName", "插件初始化");
        mHashBuyAndPayStatLog_Data.put("actType", "init");
        mHashBuyAndPayStatLog_Data.put("actTypeName", "初始化");
        mHashBuyAndPayStatLog_Data.put("detail", "统计Base SDKltversion: " + AnalyticsBase_Ver);
        // The activity is taken from the shared data collector singleton at this moment. The log
        // goes out before the asset check, so it is sent even when no channel is loaded
        // afterwards.
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug", mHashBuyAndPayStatLog_Data);

        // Without the asset nothing below runs. Every adapter field and every config field stays
        // null. All later forwarding then reaches no channel, though SendAnalyticsInfoLog still
        // writes its own log.
        if (MIDSDKUtils.fileIsExist_Assets(File_Name_analytics) == true) {
            Logs.i("MID_Analytics", " 存在 " + File_Name_analytics);
            // Each adapter is loaded in its own try, so a missing or broken class only leaves its
            // own field null and does not stop the others. The catch takes Exception, which covers
            // class-not-found, access, instantiation and cast failures.
            try {
                mMIDBase_Base_Analytics_Track = (MIDBase_Analytics_Base) Class.forName(Class_Name_Track).newInstance();
            } catch (Exception e) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Track Exception  e : " + e.toString());
            }

            try {
                mMIDBase_Base_Analytics_AppsFlyer = (MIDBase_Analytics_Base) Class.forName(Class_Name_AppsFlyer).newInstance();
            } catch (Exception e) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_AppsFlyer Exception  e : " + e.toString());
            }

            try {
                mMIDBase_Base_Analytics_TapJoy = (MIDBase_Analytics_Base) Class.forName(Class_Name_TapJoy).newInstance();
            } catch (Exception e) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_TapJoy Exception  e : " + e.toString());
            }

            try {
                mMIDBase_Base_Analytics_Adjust = (MIDBase_Analytics_Base) Class.forName(Class_Name_Adjust).newInstance();
            } catch (Exception e) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Adjust Exception  e : " + e.toString());
            }

            try {
                mMIDBase_Base_Analytics_TapDB = (MIDBase_Analytics_Base) Class.forName(Class_Name_TapDB).newInstance();
            } catch (Exception e) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_TapDB Exception  e : " + e.toString());
            }

            try {
                mMIDBase_Base_Analytics_FireBase = (MIDBase_Analytics_Base) Class.forName(Class_Name_FireBase).newInstance();
            } catch (Exception e) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_FireBase Exception  e : " + e.toString());
            }

            try {
                mMIDBase_Base_Analytics_Guangdiantong = (MIDBase_Analytics_Base) Class.forName(Class_Name_GuangDianTong).newInstance();
            } catch (Exception e) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Guangdiantong Exception  e : " + e.toString());
            }

            try {
                mMIDBase_Base_Analytics_Facebook = (MIDBase_Analytics_Base) Class.forName(Class_Name_Facebook).newInstance();
            } catch (Exception e) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Facebook Exception  e : " + e.toString());
            }

            try {
                mMIDBase_Base_Analytics_Rangers = (MIDBase_Analytics_Base) Class.forName(Class_Name_Rangers).newInstance();
            } catch (Exception e) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Rangers Exception  e : " + e.toString());
            }

            try {
                mMIDBase_Base_Analytics_UCGism = (MIDBase_Analytics_Base) Class.forName(Class_Name_UCGism).newInstance();
            } catch (Exception e) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_UCGism Exception  e : " + e.toString());
            }

            try {
                mMIDBase_Base_Analytics_Baidu = (MIDBase_Analytics_Base) Class.forName(Class_Name_Baidu).newInstance();
            } catch (Exception e) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Baidu Exception  e : " + e.toString());
            }

            // Second pass: each created adapter gets the same static application object, in the
            // fixed channel order. An exception thrown from one adapter's Init is not caught here.
            // It would skip the adapters after it and the ParserData call.
            if (mMIDBase_Base_Analytics_Track != null) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Track != null");
                mMIDBase_Base_Analytics_Track.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
            }

            if (mMIDBase_Base_Analytics_AppsFlyer != null) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_AppsFlyer != null");
                mMIDBase_Base_Analytics_AppsFlyer.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
            }

            if (mMIDBase_Base_Analytics_TapJoy != null) {
                Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_TapJoy != null");
                mMIDBase_Base_Analytics_TapJoy.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
            }

            if (mMIDBase_Base_Analytics_Adjust != null) {
                Logs.i("MID_Analytics", "mMIDBase_Base_Analytics_Adjust != null");
                mMIDBase_Base_Analytics_Adjust.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
            }

            if (mMIDBase_Base_Analytics_TapDB != null) {
                Logs.i("MID_Analytics", "mMIDBase_Base_Analytics_TapDB != null");
                mMIDBase_Base_Analytics_TapDB.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
            }

            if (mMIDBase_Base_Analytics_FireBase != null) {
                Logs.i("MID_Analytics", "mMIDBase_Base_Analytics_FireBase != null");
                mMIDBase_Base_Analytics_FireBase.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
            }

            if (mMIDBase_Base_Analytics_Guangdiantong != null) {
                Logs.i("MID_Analytics", "mMIDBase_Base_Analytics_Guangdiantong != null");
                mMIDBase_Base_Analytics_Guangdiantong.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
            }

            if (mMIDBase_Base_Analytics_Facebook != null) {
                Logs.i("MID_Analytics", "mMIDBase_Base_Analytics_Facebook != null");
                mMIDBase_Base_Analytics_Facebook.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
            }

            if (mMIDBase_Base_Analytics_Rangers != null) {
                Logs.i("MID_Analytics", "mMIDBase_Base_Analytics_Rangers != null");
                mMIDBase_Base_Analytics_Rangers.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
            }

            if (mMIDBase_Base_Analytics_UCGism != null) {
                Logs.i("MID_Analytics", "mMIDBase_Base_Analytics_UCGism != null");
                mMIDBase_Base_Analytics_UCGism.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
            }

            if (mMIDBase_Base_Analytics_Baidu != null) {
                Logs.i("MID_Analytics", "mMIDBase_Base_Analytics_Baidu != null");
                mMIDBase_Base_Analytics_Baidu.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
            }
            // Config is parsed only on this asset-present path, and only after every adapter's
            // Init has returned.
            ParserData();
        }
    }

    /**
     * Reads the asset into mStatisticsDataJsonObject. It then builds one config object for each
     * channel whose key appears at the top level. Keys are matched exactly and case-sensitively,
     * and several differ from the adapter's field name. For example, the key "trackingio" feeds
     * mAnalytics_Data_Track. The pairing of config key to channel is fixed only here.
     */
    private void ParserData() {
        if (MIDSDKUtils.fileIsExist_Assets(File_Name_analytics) == true) {
            /*getFile_Assets 获取 Assets 文件中的文件信息*/
            try {
                // A malformed asset is caught and logged, leaving the field unchanged (null on a
                // first run). No channel config is built then, and adapters only accept
                // gamecustom_ events.
                mStatisticsDataJsonObject = new JSONObject(MIDSDKUtils.getFile_Assets(File_Name_analytics));
            } catch (JSONException e) {
                Logs.i("MID_Analytics", " MIDBase_SendAnalyticsInfoLog ParserData JSONException e = " + e.toString());
            }
        }

        if (mStatisticsDataJsonObject != null) {
            // has() only checks that the key exists. optJSONObject returns null when the value is
            // not a JSON object, and that null is still handed to the config constructor.
            if (mStatisticsDataJsonObject.has("trackingio")) {
                mAnalytics_Data_Track = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("trackingio"));
            }

            // Each channel key is checked on its own, so the asset may configure any subset of
            // channels. A channel whose key is absent keeps its field's earlier value, which is
            // null on a first run.
            if (mStatisticsDataJsonObject.has("AppsFlyer")) {
                mAnalytics_Data_AppsFlyer = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("AppsFlyer"));
            }

            if (mStatisticsDataJsonObject.has("tapjoy")) {
                mAnalytics_Data_Tapjoy = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("tapjoy"));
            }

            if (mStatisticsDataJsonObject.has("adjust")) {
                mAnalytics_Data_Adjust = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("adjust"));
            }

            if (mStatisticsDataJsonObject.has("TapDB")) {
                mAnalytics_Data_TapDB = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("TapDB"));
            }

            if (mStatisticsDataJsonObject.has("google")) {
                mAnalytics_Data_FireBase = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("google"));
            }

            if (mStatisticsDataJsonObject.has("guangdiantongguanggao")) {
                mAnalytics_Data_Guangdiantong = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("guangdiantongguanggao"));
            }

            if (mStatisticsDataJsonObject.has("facebook")) {
                mAnalytics_Data_Facebook = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("facebook"));
            }

            if (mStatisticsDataJsonObject.has("toutiao")) {
                mAnalytics_Data_Rangers = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("toutiao"));
            }

            if (mStatisticsDataJsonObject.has("uc_guanggao")) {
                mAnalytics_Data_UCGism = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("uc_guanggao"));
            }

            if (mStatisticsDataJsonObject.has("baidu_guanggao")) {
                mAnalytics_Data_Baidu = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("baidu_guanggao"));
            }
        }
        Logs.i("MID_Analytics", " mStatisticsDataJsonObject = " + mStatisticsDataJsonObject);
    }

    /**
     * Forwards teardown to each loaded adapter in the same order as Init. The fields are not
     * cleared afterwards, so later lifecycle or event calls still reach the same adapter objects.
     */
    @Override
    public void Destroyed() {
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.Destroyed();
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.Destroyed();
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.Destroyed();
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.Destroyed();
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.Destroyed();
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.Destroyed();
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.Destroyed();
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.Destroyed();
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.Destroyed();
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.Destroyed();
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.Destroyed();
        }
    }

    /**
     * Like every lifecycle forwarder here, this depends on Init having run first; before that
     * every adapter field is null and the call does nothing. No exception from an adapter is
     * caught, so one failure skips the adapters after it in the fixed order.
     */
    @Override
    public void onStart() {
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.onStart();
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.onStart();
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.onStart();
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.onStart();
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.onStart();
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.onStart();
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.onStart();
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.onStart();
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.onStart();
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.onStart();
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.onStart();
        }
    }

    /**
     * Pure pass-through: no state of this class changes. Adapters receive the call in field order,
     * from mMIDBase_Base_Analytics_Track first to mMIDBase_Base_Analytics_Baidu last.
     */
    @Override
    public void onResume() {
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.onResume();
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.onResume();
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.onResume();
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.onResume();
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.onResume();
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.onResume();
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.onResume();
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.onResume();
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.onResume();
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.onResume();
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.onResume();
        }
    }

    /**
     * Same pass-through as onResume. Pause and resume are not paired or counted here, so a
     * repeated call reaches each adapter again.
     */
    @Override
    public void onPause() {
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.onPause();
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.onPause();
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.onPause();
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.onPause();
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.onPause();
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.onPause();
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.onPause();
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.onPause();
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.onPause();
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.onPause();
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.onPause();
        }
    }

    /**
     * Activity stop, kept separate from stopTracking. Neither method calls the other, so adapters
     * see the two independently.
     */
    @Override
    public void onStop() {
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.onStop();
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.onStop();
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.onStop();
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.onStop();
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.onStop();
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.onStop();
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.onStop();
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.onStop();
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.onStop();
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.onStop();
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.onStop();
        }
    }

    /**
     * Forwards restart only. No adapter is re-created or re-initialised here, so an adapter that
     * failed to load in Init stays missing for the rest of the run.
     */
    @Override
    public void onRestart() {
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.onRestart();
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.onRestart();
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.onRestart();
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.onRestart();
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.onRestart();
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.onRestart();
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.onRestart();
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.onRestart();
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.onRestart();
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.onRestart();
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.onRestart();
        }
    }

    /**
     * The same Configuration object is handed to each loaded adapter in turn, not a copy per
     * adapter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.onConfigurationChanged(newConfig);
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.onConfigurationChanged(newConfig);
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.onConfigurationChanged(newConfig);
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.onConfigurationChanged(newConfig);
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.onConfigurationChanged(newConfig);
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.onConfigurationChanged(newConfig);
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.onConfigurationChanged(newConfig);
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.onConfigurationChanged(newConfig);
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.onConfigurationChanged(newConfig);
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.onConfigurationChanged(newConfig);
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The saved-state bundle is passed unchanged to every adapter. Adapters only receive this if
     * Init ran before the host forwarded onCreate; if Init comes later, they never see onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.onCreate(savedInstanceState);
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.onCreate(savedInstanceState);
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.onCreate(savedInstanceState);
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.onCreate(savedInstanceState);
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.onCreate(savedInstanceState);
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.onCreate(savedInstanceState);
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.onCreate(savedInstanceState);
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.onCreate(savedInstanceState);
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.onCreate(savedInstanceState);
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.onCreate(savedInstanceState);
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.onCreate(savedInstanceState);
        }
    }

    /**
     * The same Intent object goes to every loaded adapter in the fixed order, with no check on its
     * action or data.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.onNewIntent(intent);
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.onNewIntent(intent);
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.onNewIntent(intent);
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.onNewIntent(intent);
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.onNewIntent(intent);
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.onNewIntent(intent);
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.onNewIntent(intent);
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.onNewIntent(intent);
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.onNewIntent(intent);
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.onNewIntent(intent);
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.onNewIntent(intent);
        }
    }

    /**
     * All three values go to every loaded adapter whatever the requestCode. This class does no
     * filtering, so matching codes to their own requests is left to each adapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.onActivityResult(requestCode, resultCode, data);
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.onActivityResult(requestCode, resultCode, data);
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.onActivityResult(requestCode, resultCode, data);
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.onActivityResult(requestCode, resultCode, data);
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.onActivityResult(requestCode, resultCode, data);
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.onActivityResult(requestCode, resultCode, data);
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.onActivityResult(requestCode, resultCode, data);
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.onActivityResult(requestCode, resultCode, data);
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.onActivityResult(requestCode, resultCode, data);
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.onActivityResult(requestCode, resultCode, data);
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Offers one event to every loaded adapter and gathers the labels of those that accepted it
     * into a comma-separated string. For example, if only the first and fourth adapters accept,
     * advertiserTo becomes "trackingio,adjust". The "115" log is saved even when no adapter exists
     * or none accepts; advertiserTo is then empty.
     */
    @Override
    public void SendAnalyticsInfoLog(String logID, String logKey, HashMap<String, Object> logValue) {
        //发送115
        StringBuffer my_sb = new StringBuffer("");
        // Each block pairs an adapter with its own config field. A wrong pairing here would shape
        // this channel's events with another channel's config. The appended label is a fixed
        // string per channel and is not always the same text as that channel's config key in
        // ParserData.
        if (mMIDBase_Base_Analytics_Track != null) {
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Track != null");

            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Track mMIDBase_Base_Analytics_Track " + mMIDBase_Base_Analytics_Track);
            if (SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Track, mAnalytics_Data_Track, logKey, logValue)) {
                // A comma goes in only when the buffer already holds a label, so the list never
                // starts or ends with a comma and labels keep the fixed channel order.
                if (!my_sb.toString().equals("")) {
                    my_sb.append(",");
                }
                my_sb.append("trackingio");
            }
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_AppsFlyer != null");
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_AppsFlyer mMIDBase_Base_Analytics_AppsFlyer " + mMIDBase_Base_Analytics_AppsFlyer);
            if (SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_AppsFlyer, mAnalytics_Data_AppsFlyer, logKey, logValue)) {
                if (!my_sb.toString().equals("")) {
                    my_sb.append(",");
                }
                my_sb.append("AppsFlyer");
            }
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_TapJoy != null");
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_TapJoy mAnalytics_Data_Tapjoy " + mAnalytics_Data_Tapjoy);
            if (SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_TapJoy, mAnalytics_Data_Tapjoy, logKey, logValue)) {
                if (!my_sb.toString().equals("")) {
                    my_sb.append(",");
                }
                my_sb.append("Tapjoy");
            }
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Adjust != null");
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Adjust mMIDBase_Base_Analytics_Adjust " + mAnalytics_Data_Adjust);
            if (SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Adjust, mAnalytics_Data_Adjust, logKey, logValue)) {
                if (!my_sb.toString().equals("")) {
                    my_sb.append(",");
                }
                my_sb.append("adjust");
            }
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_TapDB != null");
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_TapDB mMIDBase_Base_Analytics_TapDB " + mAnalytics_Data_TapDB);
            if (SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_TapDB, mAnalytics_Data_TapDB, logKey, logValue)) {
                if (!my_sb.toString().equals("")) {
                    my_sb.append(",");
                }
                my_sb.append("tapdb");
            }
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_FireBase != null");
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_FireBase mMIDBase_Base_Analytics_FireBase " + mAnalytics_Data_FireBase);
            if (SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_FireBase, mAnalytics_Data_FireBase, logKey, logValue)) {
                if (!my_sb.toString().equals("")) {
                    my_sb.append(",");
                }
                my_sb.append("FireBase");
            }
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Guangdiantong != null");
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Guangdiantong mMIDBase_Base_Analytics_Guangdiantong " + mAnalytics_Data_Guangdiantong);
            if (SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Guangdiantong, mAnalytics_Data_Guangdiantong, logKey, logValue)) {
                if (!my_sb.toString().equals("")) {
                    my_sb.append(",");
                }
                my_sb.append("GDT");
            }
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Facebook != null");
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Facebook mMIDBase_Base_Analytics_Facebook " + mAnalytics_Data_Facebook);
            if (SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Facebook, mAnalytics_Data_Facebook, logKey, logValue)) {
                if (!my_sb.toString().equals("")) {
                    my_sb.append(",");
                }
                my_sb.append("Facebook");
            }
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Rangers != null");
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Rangers mMIDBase_Base_Analytics_Rangers " + mAnalytics_Data_Rangers);
            if (SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Rangers, mAnalytics_Data_Rangers, logKey, logValue)) {
                if (!my_sb.toString().equals("")) {
                    my_sb.append(",");
                }
                my_sb.append("toutiao");
            }
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_UCGism != null");
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_UCGism mMIDBase_Base_Analytics_UCGism " + mAnalytics_Data_UCGism);
            if (SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_UCGism, mAnalytics_Data_UCGism, logKey, logValue)) {
                if (!my_sb.toString().equals("")) {
                    my_sb.append(",");
                }
                my_sb.append("uc");
            }
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Baidu != null");
            Logs.i("MID_Analytics", " mMIDBase_Base_Analytics_Baidu mMIDBase_Base_Analytics_Baidu " + mAnalytics_Data_Baidu);
            if (SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Baidu, mAnalytics_Data_Baidu, logKey, logValue)) {
                if (!my_sb.toString().equals("")) {
                    my_sb.append(",");
                }
                my_sb.append("baidu");
            }
        }

        // The log records the caller's raw key and parameters, not the per-channel maps that
        // adapters received. eventParas is null when logValue is null or empty, because that is
        // what HashMapToJson returns.
        HashMap<String, Object> mHashSendAnalyticsInfoLog_Data = new HashMap<String, Object>();
        mHashSendAnalyticsInfoLog_Data.put("eventKey", logKey);
        mHashSendAnalyticsInfoLog_Data.put("eventParas", HashMapToJson(logValue));
        mHashSendAnalyticsInfoLog_Data.put("advertiserTo", my_sb.toString());
        // Saved through MIDStatisticsEntry, not through the MIDBaseSDK call that Init uses for its
        // start-up log.
        MIDStatisticsEntry.getInstance().saveGameInfoLog("115", "sdk-three-party-access", mHashSendAnalyticsInfoLog_Data);
        Logs.i("MID_Analytics", " MIDBase_SendAnalyticsInfoLog  发送115 日志");
    }

    /**
     * Returns true only when it has called the adapter's SendAnalyticsInfoLog. A key missing from
     * the channel config, or any key when that config is null, is sent only if it starts with
     * "gamecustom_". It then uses the caller's key as both event keys and a copy of the caller's
     * values. A configured event gets a map built from presets first and caller values second, and
     * is sent under the two keys from the config.
     */
    public boolean SendAnalyticsInfoLog_Distribute(MIDBase_Analytics_Base baseanalytics, MIDBase_Analytics_Channels analyticsdata, String logKey, HashMap<String, Object> logValue) {
        Logs.i("MID_Analytics", " MIDBase_Analytics analyticsdata:" + analyticsdata + " logKey:" + logKey);
        MIDBase_Analytics_Events Eventsvalue = null;
        // analyticsdata is null when the asset had no entry for this channel or failed to parse.
        // That case falls through to the unconfigured path below.
        if (analyticsdata != null) {
            // getEvents looks the event up by the caller's logKey. A null result means this
            // channel has no config for that key.
            Eventsvalue = analyticsdata.getEvents(logKey);
        }

        Logs.i("MID_Analytics", " MIDBase_Analytics Eventsvalue " + Eventsvalue);
        if (Eventsvalue == null) {
            // An empty key returns false at once, so this channel is left out of advertiserTo and
            // no adapter call is made.
            if (MIDSDKUtils.isEmpty(logKey)) {
                return false;
            }

            // Example: logKey "gamecustom_level" with {"lv": 3} and no config entry reaches the
            // adapter as ("gamecustom_level", "gamecustom_level", {"lv": 3}). Any other
            // unconfigured key, such as "level_up", returns false.
            if (logKey.startsWith("gamecustom_")) {
                Logs.i("MID_Analytics", " MIDBase_Analytics Eventsvalue " + "配置表内没有此事件,则直接按照研发定义的参数和key直接发。 ");

                HashMap<String, Object> mChannelsMap = new HashMap<String, Object>();
                // Values are copied into a fresh map, so the adapter gets a different map object
                // from the caller's. A null logValue gives an empty map, not a null one.
                if (logValue != null) {
                    mChannelsMap.putAll(logValue);
                }

                Logs.i("MID_Analytics", " mChannelsMap = " + mChannelsMap);
                baseanalytics.SendAnalyticsInfoLog(logKey, logKey, mChannelsMap);
                return true;
            } else {
                return false;
            }
        }

        // First pass, presets: only entries typed "0" or "1" are added, using the value stored in
        // the config and converted by param_instance. Entries typed "2" are never added here; they
        // can only appear through caller values in the second pass.
        HashMap<String, Object> mChannelsMap = new HashMap<String, Object>();
        MIDBase_Analytics_EventParas tempparasvalue = null;
        // The event's full parameter list from the config, walked in list order. When two preset
        // entries share a key, the later entry's value stays in the map.
        ArrayList<MIDBase_Analytics_EventParas> Parasvalue = Eventsvalue.getEventParasList();
        MIDBase_Analytics_EventParas parasvalue;
        for (int i = 0; i < Parasvalue.size(); i++) {
            parasvalue = Parasvalue.get(i);
            if (parasvalue.getParasType().equals("0") || parasvalue.getParasType().equals("1")) {
                //如果是固定参数和基础参数
                param_instance(mChannelsMap, parasvalue.getParasKey(), parasvalue.getParasValue(), parasvalue.getParasValueType());
            }
        }
        Logs.i("MID_Analytics", " mChannelsMap = " + mChannelsMap);
        // Second pass, caller values. A key with no config entry is copied as is under its own
        // name and replaces any preset with that name. A key whose entry is type "2" is written
        // under the config's key, which can rename it. A key whose entry has any other type is
        // dropped, so the preset from the first pass wins.
        if (logValue != null) {
            String key;
            for (Iterator it = logValue.keySet().iterator(); it.hasNext(); ) {
                key = (String) it.next();
                // The lookup uses the caller's key, but the name the channel receives is the
                // entry's own getParasKey, which is what allows renaming.
                tempparasvalue = Eventsvalue.getEventParas(key);
                if (tempparasvalue == null) {
                    mChannelsMap.put(key, logValue.get(key));
                } else {
                    if (tempparasvalue.getParasType().equals("2")) {
                        // event_revenue keeps the caller's object untouched, even when it is null,
                        // and skips param_instance. For example, a Double 9.99 stays a Double
                        // whatever value type the config names.
                        if ("event_revenue".equals(key)) {
                            mChannelsMap.put(tempparasvalue.getParasKey(), logValue.get(key));
                        } else if (logValue.get(key) != null) {
                            // Other type "2" values go through toString() and then through
                            // param_instance. So the type the channel receives comes from the
                            // config, not from the caller. For example, an Integer 5 with value
                            // type "String" arrives as "5". A null value is left out.
                            param_instance(mChannelsMap, tempparasvalue.getParasKey(), logValue.get(key).toString(), tempparasvalue.getParasValueType());
                        }
                    }
                }
            }
        }

        Logs.i("MID_Analytics", " mChannelsMap = " + mChannelsMap);

        // Configured events go out under the config's event key and its second key, not the
        // caller's logKey, so the config decides each channel's event name.
        baseanalytics.SendAnalyticsInfoLog(Eventsvalue.getEventKey(), Eventsvalue.getLTEventKey(), mChannelsMap);
        return true;
    }

    /**
     * Converts text to the type named by ValueType and stores it in the map under logkey. Type
     * names are matched exactly and case-sensitively, and an unknown name stores the text
     * unchanged, like "String". Malformed numbers are not caught: text such as "abc" with type
     * "Double" throws NumberFormatException up through SendAnalyticsInfoLog.
     */
    private void param_instance(HashMap<String, Object> bundle, String logkey, String logValue, String ValueType) {
        if (ValueType.equals("Integer")) {
            // Integer is parsed as a float and then truncated toward zero, so "12.9" becomes 12
            // and "-3.7" becomes -3. Null or empty text becomes 0 instead of failing. The Double,
            // Float and Long branches share that default.
            bundle.put(logkey, (int) (logValue == null || TextUtils.isEmpty(logValue) ? 0 : Float.parseFloat(logValue)));
        } else if (ValueType.equals("String")) {
            // String passes null or empty text through unchanged, unlike the numeric branches,
            // which substitute zero.
            bundle.put(logkey, logValue);
        } else if (ValueType.equals("Double")) {
            // Double and Float parse the text as is, so "1.50" becomes 1.5. Only null or empty
            // text gets the zero default, since TextUtils.isEmpty is true for both.
            bundle.put(logkey, TextUtils.isEmpty(logValue) ? 0d : Double.valueOf(logValue));
        } else if (ValueType.equals("Float")) {
            bundle.put(logkey, TextUtils.isEmpty(logValue) ? 0f : Float.valueOf(logValue));
        } else if (ValueType.equals("Long")) {
            // Long goes through BigDecimal, so decimal and exponent text is accepted and then
            // truncated: "12.7" becomes 12 and "1E3" becomes 1000. A value outside the long range
            // keeps only its low-order bits instead of throwing.
            bundle.put(logkey, TextUtils.isEmpty(logValue) ? 0L : new BigDecimal(logValue).longValue());
        } else if (ValueType.equals("Boolean")) {
            // Boolean is true only for "true" in any letter case. "1", "yes", empty text and null
            // all give false, so no empty-text default is needed.
            bundle.put(logkey, Boolean.valueOf(logValue));
        } else {
            bundle.put(logkey, logValue);
        }
    }

    /**
     * Copies each map entry into a new JSONObject for the log. An empty map returns null rather
     * than an empty object, and so does a null map, whose isEmpty call throws and is caught by the
     * outer handler. A value that JSONObject.put rejects, such as a NaN double, is printed and
     * skipped, and the remaining keys are still copied.
     */
    private JSONObject HashMapToJson(HashMap<String, Object> LogValue) {
        try {
            if (!LogValue.isEmpty()) {
                JSONObject mJsonObject = new JSONObject();
                for (String key : LogValue.keySet()) {
                    Object Value = LogValue.get(key);
                    try {
                        mJsonObject.put(key, Value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return mJsonObject;
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Forwards a tracking pause to every loaded adapter. This class keeps no flag of its own, so
     * SendAnalyticsInfoLog still offers events to adapters afterwards, and whether they drop them
     * is up to each adapter.
     */
    @Override
    public void stopTracking() {
        Logs.i("LTBaseSDKLog", " stopTracking ");
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.stopTracking();
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.stopTracking();
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.stopTracking();
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.stopTracking();
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.stopTracking();
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.stopTracking();
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.stopTracking();
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.stopTracking();
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.stopTracking();
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.stopTracking();
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.stopTracking();
        }
    }

    /**
     * Counterpart of stopTracking, with the same fixed order. Neither call checks the other, so
     * repeated starts or stops are all forwarded as they come.
     */
    @Override
    public void startTracking() {
        Logs.i("LTBaseSDKLog", " startTracking ");
        if (mMIDBase_Base_Analytics_Track != null) {
            mMIDBase_Base_Analytics_Track.startTracking();
        }

        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.startTracking();
        }

        if (mMIDBase_Base_Analytics_TapJoy != null) {
            mMIDBase_Base_Analytics_TapJoy.startTracking();
        }

        if (mMIDBase_Base_Analytics_Adjust != null) {
            mMIDBase_Base_Analytics_Adjust.startTracking();
        }

        if (mMIDBase_Base_Analytics_TapDB != null) {
            mMIDBase_Base_Analytics_TapDB.startTracking();
        }

        if (mMIDBase_Base_Analytics_FireBase != null) {
            mMIDBase_Base_Analytics_FireBase.startTracking();
        }

        if (mMIDBase_Base_Analytics_Guangdiantong != null) {
            mMIDBase_Base_Analytics_Guangdiantong.startTracking();
        }

        if (mMIDBase_Base_Analytics_Facebook != null) {
            mMIDBase_Base_Analytics_Facebook.startTracking();
        }

        if (mMIDBase_Base_Analytics_Rangers != null) {
            mMIDBase_Base_Analytics_Rangers.startTracking();
        }

        if (mMIDBase_Base_Analytics_UCGism != null) {
            mMIDBase_Base_Analytics_UCGism.startTracking();
        }

        if (mMIDBase_Base_Analytics_Baidu != null) {
            mMIDBase_Base_Analytics_Baidu.startTracking();
        }
    }

    /**
     * Only mMIDBase_Base_Analytics_AppsFlyer is offered the dispatch, and its result is not read.
     * This method returns false in every case, whether or not that adapter exists.
     */
    @Override
    public boolean ChannelsDispatcher(Context context, HashMap<String, Object> value, MIDDispatcherCallBack dispatcherCallBack) {

        Logs.i(" Analytics_Base_Charging ", " do ChannelsDispatcher ");
        if (mMIDBase_Base_Analytics_AppsFlyer != null) {
            mMIDBase_Base_Analytics_AppsFlyer.ChannelsDispatcher(context, value, dispatcherCallBack);
        }
        return false;
    }
}
