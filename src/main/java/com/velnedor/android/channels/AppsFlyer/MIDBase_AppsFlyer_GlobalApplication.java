/*
 * Starts the AppsFlyer SDK when the app process starts, then stores and reports the attribution
 * and deep-link data it returns. onCreate calls init. init reads the key and debug flag from the
 * property config and builds a conversion listener. It then initialises the SDK with that
 * listener, caches the AppsFlyer UID and passes the Android ID. Next it subscribes a deep-link
 * listener and only then calls start. Both callbacks write into shared preferences through
 * MIDSDKSPUtil and hand events to MIDStatisticsEntry, and the deep-link callback also updates
 * MIDBaseDataCollector.
 */
package com.velnedor.android.channels.AppsFlyer;

import android.app.Application;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MIDBase_AppsFlyer_GlobalApplication extends Application {
    private final String LogTag = "MIDBase_AppsFlyer_GlobalApplication >> ";
    /**
     * Static and public, so it is overwritten on every init call; it holds an empty string when
     * "appsFlyerSDK_key" is missing from the config.
     */
    public static String AppsFlyer_APPKey;
    /**
     * Shared-preference key under which the latest conversion data is kept as a JSON string.
     */
    public static final String AppsFlyer_conversionData = "AppsFlyerConversionData";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process start, after the base Application setup, so the SDK is configured
        // before any activity code runs.
        init(this);
    }

    /**
     * 初始化 AppsFlyer SDK
     *
     * @param mContext 应用上下文
     */
    public void init(Application mContext) {

        Logs.fi("MIDBaseSDKLog", LogTag + " Init mContext：" + mContext);
        //获取AF初始化key
        AppsFlyer_APPKey = MIDSDKUtils.getPropCfgKeyValue(mContext, "appsFlyerSDK_key", "");
        Logs.i("MIDBaseSDKLog", LogTag + "  init start => appsFlyerSDK_key : " + AppsFlyer_APPKey);
        //获取AF是否开启debug
        boolean mid_AppsFlyer_debug = Boolean.parseBoolean(MIDSDKUtils.getPropCfgKeyValue(mContext, "mid_appsFlyerSDK_debug", "false"));
        // Boolean.parseBoolean is true only for "true" in any letter case, so a value such as "1"
        // or "yes" leaves debug logging off.
        Logs.fi("MIDBaseSDKLog", LogTag + "  init start => mid_AppsFlyer_debug : " + mid_AppsFlyer_debug);

        //声明归因数据回调监听
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            /* Called when conversion data is received. */
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                Logs.fi("MIDBaseSDKLog", LogTag + " appsflyer init calllback=> start");
                // A null map returns before anything is stored or reported, so any conversion data
                // saved earlier stays in preferences.
                if (map == null) {
                    return;
                } else {
                    Logs.fi("MIDBaseSDKLog", LogTag + " appsflyer init calllback=> onConversionDataSuccess : map" + map.toString());
                    // Each key of the map becomes a JSON field, and every successful callback
                    // replaces the stored string with the newest one.
                    JSONObject jsonObject = new JSONObject(map);

                    MIDSDKSPUtil.put(mContext, AppsFlyer_conversionData, jsonObject.toString());

                    //上报打点
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("actId", "appsflyer");
                    params.put("actName", "归因数据统计");
                    params.put("actType", "appsflyer");
                    params.put("actTypeName", "归因数据统计");
                    params.put("detail", map.toString());
                    // Reports the raw attribution map as event "2990" under the "sdk-custom-debug"
                    // type, using the act fields built above.
                    MIDStatisticsEntry.getInstance().sendGameInfoLog("2990", "sdk-custom-debug", params);
                }
            }

            /* Called when the conversion data request fails. */
            @Override
            public void onConversionDataFail(String var1) {
                Logs.fi("MIDBaseSDKLog", LogTag + " appsflyer init calllback=> onConversionDataFail : var1" + var1);
            }

            /* Called when the app is opened through an attribution link. */
            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                // Only logged; app-open attribution is neither stored nor reported.
                Logs.fi("MIDBaseSDKLog", LogTag + " appsflyer init calllback=> onAppOpenAttribution : map" + map.toString());
            }

            /* Called when app-open attribution fails. */
            @Override
            public void onAttributionFailure(String s) {
                Logs.fi("MIDBaseSDKLog", LogTag + " appsflyer init calllback=> onAttributionFailure : s" + s);
            }
        };

        //set AF debug
        if (mid_AppsFlyer_debug) {
            //日志级别:VERBOSE
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            //SDK调试模式
            AppsFlyerLib.getInstance().setDebugLog(mid_AppsFlyer_debug);
        }
        //SDK初始化
        AppsFlyerLib.getInstance().init(AppsFlyer_APPKey, conversionListener, mContext);
        //获取APPSFLYERID
        String Appsflyerid = AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
        // The UID is read right after init and before start, then cached under
        // "midbase_sp_appsflyer_id_Key".
        Logs.fi(LogTag, LogTag + "  APPSFLYERID :" + Appsflyerid);
        //设置缓存
        MIDSDKSPUtil.put(mContext, "midbase_sp_appsflyer_id_Key", Appsflyerid);
        //收集Apps安装者的Android ID
        AppsFlyerLib.getInstance().setAndroidIdData(MIDPhoneState.getInstance().getAndroidId(mContext));
        //启动监听DeepLink跳转行为
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            // Called by AppsFlyer with the deep-link lookup result; only a FOUND status leads to
            // caching and reporting.
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                Logs.fi(LogTag, LogTag + "  onDeepLinking :" + deepLinkResult.toString());

                //是否找到DeepLink
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();

                //找到DeepLink时处理
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    // Statuses other than FOUND end after the first log line, with nothing cached
                    // and no event.
                    Logs.fi(LogTag, LogTag + "  onDeepLinking :" + deepLinkResult.toString());

                    //具体的DeepLink行为对象
                    DeepLink deepLinkObj = deepLinkResult.getDeepLink();

                    // Any exception in this block, for example from a missing click event, is
                    // swallowed here; the only trace is a log line, and the link event is not
                    // saved.
                    try {
                        // The same deepLinkObj.toString() text is logged here and then written to
                        // both preferences and MIDBaseDataCollector.
                        Logs.fi(LogTag, LogTag + " The DeepLink data is: " + deepLinkObj.toString());

                        //缓存 DeepLink 对象
                        MIDSDKSPUtil.put(mContext, "midbase_sp_appsflyer_deeplinkobj_Key", deepLinkObj.toString());

                        //设置缓存
                        MIDBaseDataCollector.getInstance().setAppsflyer_deeplinkobj(deepLinkObj.toString());

                        //获取 DeepLink Json主体
                        JSONObject DeepLinkJson = deepLinkObj.getClickEvent();

                        // Each field defaults to an empty string when the click event lacks that
                        // key, so the report always carries all five values.
                        String deep_link_sub1 = "";
                        String deep_link_sub2 = "";
                        String deep_link_sub3 = "";
                        String af_referrer_uid = "";
                        String link = "";

                        //检查是否存在字段 deep_link_sub1 - sharerId
                        if (DeepLinkJson.has("deep_link_sub1"))
                            deep_link_sub1 = deepLinkObj.getStringValue("deep_link_sub1");

                        //检查是否存在字段 deep_link_sub2 - sCharacterId
                        if (DeepLinkJson.has("deep_link_sub2"))
                            deep_link_sub2 = deepLinkObj.getStringValue("deep_link_sub2");

                        //检查是否存在字段 deep_link_sub3 - sServerId
                        if (DeepLinkJson.has("deep_link_sub3"))
                            deep_link_sub3 = deepLinkObj.getStringValue("deep_link_sub3");

                        //检查是否存在字段 af_referrer_uid - rid
                        if (DeepLinkJson.has("af_referrer_uid"))
                            af_referrer_uid = deepLinkObj.getStringValue("af_referrer_uid");

                        //检查是否存在字段 link
                        if (DeepLinkJson.has("link")) {
                            link = deepLinkObj.getStringValue("link");
                        }

                        // The mapping crosses over: sub1 goes to shareuserid, sub3 to
                        // sharegameserverid and sub2 to shareroleid, so this order must be kept
                        // when editing.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("link", link);
                        params.put("shareuserid", deep_link_sub1);
                        params.put("sharegameserverid", deep_link_sub3);
                        params.put("shareroleid", deep_link_sub2);
                        params.put("af_referrer_uid", af_referrer_uid);
                        // The whole DeepLink object is put in the map, not its string form.
                        params.put("desc", deepLinkObj);
                        // Records event "5015" as "sdk-link-click" through saveGameInfoLog, unlike
                        // the attribution path, which uses sendGameInfoLog.
                        MIDStatisticsEntry.getInstance().saveGameInfoLog("5015", "sdk-link-click", params);

                    } catch (Exception exp) {
                        Logs.fi(LogTag, LogTag + " DeepLink data came back null");
                    }

                }
            }
        });
        //start
        AppsFlyerLib.getInstance().start(mContext);
        // start is the last SDK call, made after the conversion listener and the deep-link
        // subscription are both registered.
        Logs.fi(LogTag, LogTag + "  init end");

    }
}
