/*
 * Bridges the shared analytics base to the AppsFlyer SDK. Init registers a conversion listener
 * that only writes logs. It then reads conversion data saved in shared preferences and copies up
 * to four attribution fields into the shared data collector's report headers, keeping the parsed
 * JSON for getConversionData. SendAnalyticsInfoLog turns SDK event keys into AppsFlyer events,
 * rescaling revenue by 100 where needed. ChannelsDispatcher handles a push-token call and an
 * invite-link call, and the link result returns as JSON through the dispatcher callback. The
 * lifecycle overrides only log, and mContext is set only by Init, so events sent before Init pass
 * a null context.
 */
package com.velnedor.android.channels.analytics.AppsFlyer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.velnedor.android.channels.AppsFlyer.MIDBase_AppsFlyer_GlobalApplication;
import com.velnedor.android.channels.analytics.base.MIDBase_Analytics_Base;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *程序模块:对应渠道埋点的接入
 */
public class MIDBase_Analytics_AppsFlyer extends MIDBase_Analytics_Base {

    /**
     * Prefix put in front of most log lines from this class so they can be filtered together.
     */
    private final String LogTag="MIDBase_Analytics_AppsFlyer >>";


    /**
     * Compared with the "function_name" entry that ChannelsDispatcher receives; an exact,
     * case-sensitive match is needed.
     */
    private final String SET_PUSH_FUNCTION = "setpushtoken";    //注册推送Token接口
    /** 获取达人分享的接口 链接 函数名  */
    private final String GET_LINKGENERATORURL_FUNCTION = "getLinkGeneratorUrl";
    /**
     * Parsed copy of the saved conversion data. It stays null when nothing was saved or the saved
     * text would not parse, and getConversionData then returns null for every key.
     */
    private JSONObject ConversionJsonData=null;

    /**
     * Assigned only in Init; event logging and tracking start/stop pass it to the SDK, so they
     * depend on Init having run first.
     */
    private Context mContext;

    public MIDBase_Analytics_AppsFlyer(){     //构造函数
    }


    /**
     * Registers the listener and restores saved attribution fields into report headers; with a
     * null context it does neither and only logs.
     */
    @Override
    public void Init(Context context) {
        Logs.fi("MID_Analytics",LogTag+" Init _AppsFlyer Version: " + AppsFlyerLib.getInstance().getSdkVersion() + "  sdk: 1.0.5");
        mContext = context;

        if(mContext != null) {

            // None of these callbacks store or forward the data; they only log it, so the
            // saved-preferences path below is the only source of header fields in this class.
            AppsFlyerLib.getInstance().registerConversionListener(mContext, new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    Logs.i(LogTag, "onConversionDataSuccess: map:" + conversionData.toString());
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Logs.i(LogTag, "onConversionDataFail: errorMessage:" + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    // get deeplink required data
                    Logs.i(LogTag, "onAppOpenAttribution: attributionData: " + attributionData.toString());
                    // A map without "is_first_launch" is reported in the log as a non-deferred
                    // deep link.
                    if (!attributionData.containsKey("is_first_launch"))
                        Logs.i(LogTag, "onAppOpenAttribution: This is NOT deferred deep linking");

                    for (String attrName : attributionData.keySet()) {
                        String combined_attr_data = attrName + " = " + attributionData.get(attrName);

                        Logs.i(LogTag, "Deeplink attribute: " + combined_attr_data);

                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Logs.i(LogTag, "error onAttributionFailure : " + errorMessage);
                }
            });

            Logs.i(LogTag, "init getAttributionId: " + AppsFlyerLib.getInstance().getAttributionId(mContext));


            // The default of "" means a missing preference is treated like empty text and the
            // block below is skipped.
            String ConversionData = (String) MIDSDKSPUtil.get(mContext, "AppsFlyerConversionData", "");
            if(!MIDSDKUtils.isEmpty(ConversionData)){   //读取已保存的渠道转化数据，加入上报头信息
                try {
                    // Malformed text throws JSONException here, before assignment, so
                    // ConversionJsonData keeps its earlier value.
                    ConversionJsonData=new JSONObject(ConversionData);
                    String media_source,campaign_id,adset_id,ad_id;
                    media_source="";campaign_id="";adset_id="";ad_id="";
                    // Each field must be a JSON string. A number would fail the cast with a
                    // ClassCastException, caught below, and any header fields after it would not
                    // be added.
                    if(ConversionJsonData.has("media_source")){
                        media_source=(String)ConversionJsonData.get("media_source");
                    }
                    if(ConversionJsonData.has("campaign_id")){
                        campaign_id=(String)ConversionJsonData.get("campaign_id");
                    }
                    if(ConversionJsonData.has("adset_id")){
                        adset_id=(String)ConversionJsonData.get("adset_id");
                    }
                    if(ConversionJsonData.has("ad_id")){
                        ad_id=(String)ConversionJsonData.get("ad_id");
                    }

                    // Only non-empty values become headers. For example, saved
                    // {"media_source":"x","ad_id":""} adds just media_source=x.
                    if(!MIDSDKUtils.isEmpty(media_source)){
                        MIDBaseDataCollector.getInstance().addHreaderDataEx("media_source",media_source);
                    }
                    if(!MIDSDKUtils.isEmpty(campaign_id)){
                        MIDBaseDataCollector.getInstance().addHreaderDataEx("campaign_id",campaign_id);
                    }
                    if(!MIDSDKUtils.isEmpty(adset_id)){
                        MIDBaseDataCollector.getInstance().addHreaderDataEx("adset_id",adset_id);
                    }
                    if(!MIDSDKUtils.isEmpty(ad_id)){
                        MIDBaseDataCollector.getInstance().addHreaderDataEx("ad_id",ad_id);
                    }
                } catch (JSONException e) {
                    Logs.fi("MID_Analytics",LogTag+" Init ConversionJsonData JSONException 错误： "+e.toString());
                }catch (Exception e) {
                    Logs.fi("MID_Analytics",LogTag+" Init ConversionJsonData Exception 错误： "+e.toString());
                }



            }

        }

        Logs.i(LogTag, LogTag+"  init end");
    }

    @Override
    public void Destroyed() {
        Logs.i("MID_Analytics" ,LogTag+" Destroyed ");
    }

    @Override
    public void onStart() {
        Logs.i("MID_Analytics" ,LogTag+" onStart ");
    }

    @Override
    public void onResume() {
        Logs.i("MID_Analytics" ,LogTag+" onResume ");
    }

    @Override
    public void onPause() {
        Logs.i("MID_Analytics" ,LogTag+" onPause ");
    }

    @Override
    public void onStop() {
        Logs.i("MID_Analytics" ,LogTag+" onStop ");
    }

    @Override
    public void onRestart() {
        Logs.i("MID_Analytics" ,LogTag+" onRestart ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logs.i("MID_Analytics" ,LogTag+" onConfigurationChanged ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.i("MID_Analytics" ,LogTag+" onCreate ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logs.i("MID_Analytics" ,LogTag+" onNewIntent ");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("MID_Analytics" ,LogTag+" onActivityResult requestCode ="+requestCode+",resultCode = "+resultCode+",data = "+data);

    }


    /**
     * Dispatches on midsdkkey. The first match among purchase, registration, login, exit, a
     * "level" prefix and adrevenue wins, and any other key is sent as a custom event named logKey.
     */
    @Override
    public  void SendAnalyticsInfoLog(String logKey, final String midsdkkey, final HashMap<String, Object> logValue)
    {
        Logs.i("MID_Analytics" ,LogTag+" SendAnalyticsInfoLog logKey ="+logKey+",midsdkkey = "+midsdkkey+",logValue = "+logValue);
        try {
            // af_revenue must be a boxed Float, which is divided by 100 (499 becomes 4.99). The
            // result is written back into the caller's own map, and a missing value is stored as
            // 0.
            if("purchase".equals(midsdkkey)) {
                float price=0;
                if(logValue.get("af_revenue") != null) {
                    price = (float) logValue.get("af_revenue");
                    price = price / 100;
                }
                Logs.i("MID_Analytics" ,LogTag+" SendAnalyticsInfoLog price ="+price);
                logValue.put("af_revenue",price);
                AppsFlyerLib.getInstance().logEvent(mContext, "af_purchase", logValue);

            }else  if ("registration".equals(midsdkkey)){
                AppsFlyerLib.getInstance().logEvent(mContext, "af_complete_registration", logValue);
            } else  if("login".equals(midsdkkey)){
                // The customer user id is set before af_login is logged, so the login event
                // already carries it.
                if(logValue.containsKey("userId")){
                    String userId=logValue.get("userId").toString();
                    AppsFlyerLib.getInstance().setCustomerUserId(userId);
                }
                AppsFlyerLib.getInstance().logEvent(mContext, "af_login", logValue);

            }else  if("exit".equals(midsdkkey)){
                Logs.i("MID_Analytics" ,LogTag+" 点击了退出事件 ");
                AppsFlyerLib.getInstance().logEvent(mContext, "exit", logValue);

            }else  if(midsdkkey.indexOf("level")==0){
                String level = midsdkkey.substring(5);
                Logs.i("MID_Analytics" ,LogTag+" 升级事件。level : "+level);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_level",Integer.valueOf(level));
                AppsFlyerLib.getInstance().logEvent(mContext, logKey, eventValue);
            }else if("adrevenue".equals(midsdkkey)) {
                // Revenue defaults to 0.0 and currency to USD when absent. event_revenue must be a
                // boxed Double, or the cast fails and nothing is sent.
                Double event_revenue = 0.0;
                Locale locale = Locale.getDefault();
                // Country comes from the device's default locale, not from the event data.
                String country = locale.getCountry();


                String monetization_network = "";
                if (logValue.containsKey("monetization_network"))
                    monetization_network = logValue.get("monetization_network").toString();
                String event_revenue_currency = "USD";
                if (logValue.containsKey("event_revenue_currency"))
                    event_revenue_currency = logValue.get("event_revenue_currency").toString();
                if (logValue.containsKey("event_revenue"))
                    event_revenue = (Double) logValue.get("event_revenue");


                // Only ad_unit, ad_type and placement are copied from the input, plus country; all
                // other input keys are dropped for ad revenue.
                Map<String, Object> data = new HashMap<>();
                if (logValue.containsKey("ad_unit"))
                    data.put("ad_unit", logValue.get("ad_unit").toString());

                if (logValue.containsKey("ad_type"))
                    data.put("ad_type", logValue.get("ad_type").toString());

                if (logValue.containsKey("placement"))
                    data.put("placement", logValue.get("placement").toString());

                data.put("country", country);

                // "APPLOVIN_MAX" , 一般默认这个
                AFAdRevenueData adRevenueData = new AFAdRevenueData(monetization_network,
                        MediationNetwork.APPLOVIN_MAX, event_revenue_currency, event_revenue);
                AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, data);

                Logs.i("MID_Analytics" ,"MIDBase_Analytics_AppsFlyer >> logAdRevenue end ");
            }
            else {
                Logs.i("MID_Analytics" ,LogTag+" 点击了自定义效果点时间 ");
                // A fresh map is built so the caller's map is not changed on this path.
                HashMap<String, Object> eventValue2 = new HashMap<String, Object>();

                Iterator iter = logValue.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = entry.getKey().toString();
                    // af_revenue is renamed to "price" and divided by 100: a Float 250 becomes
                    // 2.5, and a null value becomes 0. All other entries are copied as they are.
                    if (key.equals("af_revenue")) {
                        Float val =(Float) entry.getValue();

                        eventValue2.put("price", (logValue.get("af_revenue") != null ? (float)logValue.get("af_revenue") / 100 : 0));
                    }
                    else
                        eventValue2.put(key, entry.getValue());
                }

                // The event name here is logKey, not midsdkkey.
                AppsFlyerLib.getInstance().logEvent(mContext, logKey, eventValue2);
            }
        }catch(Exception e){
             Logs.i("MID_Analytics" ,LogTag+e.toString());
        }


    }


    @Override
    public  void stopTracking(){
        super.stopTracking();
        // Passing true stops the SDK from sending data for this context until startTracking runs.
        AppsFlyerLib.getInstance().stop(true,mContext);
    }

    @Override
    public void startTracking(){
        super.startTracking();
        // The stopped state is cleared with stop(false) before start, so tracking resumes after an
        // earlier stopTracking, using the app key held by the global application class.
        AppsFlyerLib.getInstance().stop(false,mContext);
        AppsFlyerLib.getInstance().start(mContext, MIDBase_AppsFlyer_GlobalApplication.AppsFlyer_APPKey);

    }





    /**
     * Always returns false. The push-token call finishes here, while the link result reaches
     * MIDdispatcherCallBack only through the listener below.
     */
    @Override

    public boolean ChannelsDispatcher(Context mContext , HashMap<String, Object> Dispatcherdata , MIDDispatcherCallBack MIDdispatcherCallBack){

        Logs.i("MID_Analytics" ," do ChannelsDispatcher ");

        String function_name="";
        // A null map leaves function_name empty, so neither branch matches and nothing happens.
        if(null!=Dispatcherdata)
            function_name = (String) Dispatcherdata.getOrDefault("function_name", "");

        if(SET_PUSH_FUNCTION.equals(function_name )){
            // Without a "function_value" entry the call is silently ignored; the value must be a
            // String.
            if(Dispatcherdata.containsKey("function_value")) {
                String token = (String) Dispatcherdata.get("function_value");
                Logs.i("MID_Analytics", " MIDBase_Analytics_AppsFlyer ChannelsDispatcher pushtoken token:" + token);
                AppsFlyerLib.getInstance().updateServerUninstallToken(mContext, token);
            }

        } else  if (GET_LINKGENERATORURL_FUNCTION.equals(function_name )) {

            String templateID=null;
            String referrer_ID=null;
            String Campaign=null;
            String Channel=null;
            String brandDomain=null;
            String af_custom_shortlink=null;
            // Each recognised key is removed from the map. Every entry left, including
            // function_name itself, is later added as a plain link parameter by
            // getLinkGeneratorUrl.
            if(Dispatcherdata.containsKey("templateID")) {     //短链 模板ID
                templateID=(String)Dispatcherdata.get("templateID");
                Dispatcherdata.remove("templateID");
            }
            if(Dispatcherdata.containsKey("referrer_ID")) {    //推荐人ID
                referrer_ID=(String)Dispatcherdata.get("referrer_ID");
                Dispatcherdata.remove("referrer_ID");
            }
            if(Dispatcherdata.containsKey("Campaign")) {    //活动名称
                Campaign=(String)Dispatcherdata.get("Campaign");
                Dispatcherdata.remove("Campaign");
            }
            if(Dispatcherdata.containsKey("Channel")) {   //渠道
                Channel=(String)Dispatcherdata.get("Channel");
                Dispatcherdata.remove("Channel");
            }
            if(Dispatcherdata.containsKey("brandDomain")) {  //自定义 前缀
                brandDomain=(String)Dispatcherdata.get("brandDomain");
                Dispatcherdata.remove("brandDomain");
            }
            if(Dispatcherdata.containsKey("af_custom_shortlink")) {  //尾部参数
                af_custom_shortlink=(String)Dispatcherdata.get("af_custom_shortlink");
                Dispatcherdata.remove("af_custom_shortlink");
            }




            // The listener reports success as {"response":1,"link":...} and failure as
            // {"response":0,"error":...}. Both go through MIDdispatcherCallBack.onFinished as a
            // string.
            getLinkGeneratorUrl( templateID,  referrer_ID,  Campaign,  Channel,
                     brandDomain,  af_custom_shortlink,
                     Dispatcherdata, new LinkGenerator.ResponseListener() {
                        @Override
                        public void onResponse(String s) {
                            Logs.i("MID_Analytics", "Share invite link: " + s);

                            JSONObject returnJsonObject=new JSONObject();

                            try {
                                returnJsonObject.put("response", 1);        //返回输出类型
                                returnJsonObject.put("link", s);

                                 MIDdispatcherCallBack.onFinished(returnJsonObject.toString());
                            } catch (JSONException e) {
                                // A JSONException here is rethrown unchecked instead of being
                                // reported to the callback.
                                throw new RuntimeException(e);
                            }
                        }

                @Override
                public void onResponseError(String s) {
                    Logs.i("MID_Analytics", "onResponseError called");
                    JSONObject returnJsonObject=new JSONObject();

                    try {
                        returnJsonObject.put("response", 0);        //返回输出类型
                        returnJsonObject.put("error", s);

                         MIDdispatcherCallBack.onFinished(returnJsonObject.toString());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }


        return false;
    }




    /**
     *  获取达人分享的链接
     * @param templateID   短链 模板ID
     * @param referrer_ID    推荐人ID
     * @param Campaign    活动名称
     * @param Channel   渠道
     * @param brandDomain  自定义 前缀
     * @param af_custom_shortlink  尾部参数
     */
    private void getLinkGeneratorUrl(String templateID, String referrer_ID, String Campaign, String Channel,
                                     String brandDomain, String af_custom_shortlink,
                                     HashMap<String, Object> someParams,  LinkGenerator.ResponseListener callback){
        // The fixed pid is passed only to logInvite, not to the link builder.
        String pid = "mobile_share";

        // The template id becomes the OneLink id before the generator is created, and it is null
        // when the caller gave no templateID.
        AppsFlyerLib.getInstance().setAppInviteOneLink(templateID);

        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(MIDBaseDataCollector.getInstance().getApplication());


        // Every remaining map value is cast to String, so a non-string value throws
        // ClassCastException, and no link is generated or invite logged.
        for(Map.Entry<String, Object> ent : someParams.entrySet()){
            linkGenerator.addParameter(ent.getKey(), (String) ent.getValue());
        }
        // Empty or null values leave the generator's own settings for campaign, channel and brand
        // domain unchanged.
        if(!MIDSDKUtils.isEmpty(Campaign)) {
            linkGenerator.setCampaign(Campaign);
        }
        if(!MIDSDKUtils.isEmpty(Channel)) {
            linkGenerator.setChannel(Channel);
        }
        if(!MIDSDKUtils.isEmpty(brandDomain)) {
            linkGenerator.setBrandDomain(brandDomain);
        }
        if(!MIDSDKUtils.isEmpty(af_custom_shortlink)) {
            linkGenerator.addParameter("af_custom_shortlink",af_custom_shortlink);
        }


        // The result reaches the listener, not this method. logInvite below runs as soon as
        // generateLink returns, without waiting for that result.
        linkGenerator.generateLink(MIDBaseDataCollector.getInstance().getApplication(), callback);

        HashMap<String, String> bundle = new HashMap<String, String>();

        // The invite record carries referrerId and campaign only when they are non-empty; an empty
        // map is still logged.
        if(!MIDSDKUtils.isEmpty(referrer_ID)) {
            bundle.put("referrerId", referrer_ID);
        }
        if(!MIDSDKUtils.isEmpty(Campaign)) {
            bundle.put("campaign", Campaign);
        }
        ShareInviteHelper.logInvite(MIDBaseDataCollector.getInstance().getApplication(), pid, bundle);

    }


    /**
     * Looks up fucName in the conversion data restored by Init. It returns null when no data was
     * restored, the key is absent or reading fails.
     */
    public String getConversionData(String fucName){
        Logs.i("MID_Analytics" ," do getConversionData ");
        if(ConversionJsonData!= null && ConversionJsonData.has(fucName)) {
            try {
               return  ConversionJsonData.getString(fucName);
            } catch (JSONException e) {
                Logs.i("MID_Analytics" ," do getConversionData  e:"+e.toString());
            }
        }
        return null;
    }


}
