/*
 * Builds and sends the push-token report for one channel to the backend. startReportDevice picks a
 * base URL, appends the report path, and wraps the token JSON with the channel name inside a
 * session-level body. It hands that body to startTask from MIDHttpBase, and the reply arrives in
 * Response, which only logs it.
 */
package com.velnedor.sdk.base.push;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@discription    向后台上传渠道信息
 */
public class MIDPushNetReportDevice extends MIDHttpBase {

    public static final String ReportDevice_Url = "/api/v2/sdk/push/report/device";
    private MIDPushNetReportDevice_callback mCallback;

    public MIDPushNetReportDevice(Context context) {
        super(context);
    }

    public interface MIDPushNetReportDevice_callback{
        void Response(boolean flag, int code, String msg);
    }

    /**
     * <pre>
     * Description: 网络请求上报PushToken接口函数
     * </pre>
     */
    public void startReportDevice (String channel,JSONObject pushTokenJson,MIDPushNetReportDevice_callback mCallback) {
        this.mCallback = mCallback;
        String initUrl = null;

        // The user centre URL from net init data wins when present and non-empty; otherwise the
        // local init URL is used. With base X the final address is X followed by ReportDevice_Url.
        if(MIDBaseDataCollector.getInstance().getNetInitData()!=null
                && !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl())){
            initUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        }else{
            initUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl();
        }
        String reportPushTokenUrl = initUrl+ ReportDevice_Url;
        Logs.i("MIDBaseSDKLog", "  reportPushTokenUrl url:" + reportPushTokenUrl);

        // The check comes after the URL is built, which is only logged; an empty base reports
        // false with code -1 and an empty message and sends nothing.
        if (MIDSDKUtils.isEmpty(initUrl)) {
            mCallback.Response(false,-1,"");
            return ;
        }

        JSONObject mainJson = new JSONObject();
        try {
            String localTjme = MIDSDKUtils.getCurrentTimeZone();
            if(pushTokenJson == null){
                pushTokenJson = new JSONObject();
            }
            // Adds the channel key to the caller's object itself, so the caller sees it
            // afterwards; a null token JSON becomes an object holding only channel.
            pushTokenJson.put("channel",channel);

            JSONArray channelArray = new JSONArray();
            channelArray.put(pushTokenJson);
            mainJson.put("sessionId",MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
            mainJson.put("timeZone",localTjme);
            mainJson.put("channelParas",channelArray);


        } catch (JSONException e) {
            // A JSON error is only printed; the request still goes out with whatever fields were
            // added before it.
            e.printStackTrace();
        }
        // Set on the instance before startTask so the request uses it.
        this.encryptType = "encryptv1,logged";

        startTask(reportPushTokenUrl,mainJson.toString(),true,true);
    }

    /**
     * Logs the raw reply and returns true without parsing it or calling mCallback.
     */
    @Override
    protected boolean Response(String req) {
        Logs.i("MIDBaseSDKLog", " MIDPushNetReportDevice Response req:" + req);

        return true;
    }

}
