/*
 * Sends the user's push labels to the backend in one request. startReportLabel resolves the base
 * URL the same way as the device report and turns each MIDPushUserLabel into a JSON object. It
 * posts them under labels with the session ID through startTask, and Response only logs the reply.
 */
package com.velnedor.sdk.base.push;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@discription    向后台上传用户标签
 *
 */
public class MIDPushNetReportLabel extends MIDHttpBase {

    public static final String ReportDevice_Url = "/api/v2/sdk/push/report/label";
    private MIDPushNetReportLabel_callback mCallback;

    public MIDPushNetReportLabel(Context context) {
        super(context);
    }

    public interface MIDPushNetReportLabel_callback{
        void Response(boolean flag, int code, String msg);
    }

    /**
     * <pre>
     * Description: 网络请求上报用户标签接口函数
     * </pre>
     */
    public void startReportLabel (ArrayList<MIDPushUserLabel> userTableList, MIDPushNetReportLabel_callback mCallback) {
        this.mCallback = mCallback;
        String initUrl = null;

        if(MIDBaseDataCollector.getInstance().getNetInitData()!=null
                && !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl())){
            initUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        }else{
            initUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl();
        }
        // Logs the base URL before the path is appended, unlike the device report, which logs the
        // full address.
        Logs.i("MIDBaseSDKLog", "  reportPushLabelUrl url:" + initUrl);
        String reportPushTokenUrl = initUrl+ ReportDevice_Url;

        // Empty base URL: the callback gets false, -1 and an empty message, and no request is
        // made.
        if (MIDSDKUtils.isEmpty(initUrl)) {
            mCallback.Response(false,-1,"");
            return ;
        }

        JSONObject mainJson = new JSONObject();
        try {

            mainJson.put("sessionId",MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());

            JSONArray channelArray = new JSONArray();
            // One object per list entry in list order; two labels give a two-element array, and an
            // empty list gives an empty array.
            for(MIDPushUserLabel userLabel:userTableList){
                JSONObject userLabelJson = new JSONObject();
                userLabelJson.put("labelCode",userLabel.labelCode);
                userLabelJson.put("labelName",userLabel.labelName);
                userLabelJson.put("labelValue",userLabel.labelValue);
                channelArray.put(userLabelJson);
            }

            mainJson.put("labels",channelArray);


        } catch (JSONException e) {
            // JSON errors are only printed, and the body is sent as built so far.
            e.printStackTrace();
        }
        this.encryptType = "encryptv1,logged";

        startTask(reportPushTokenUrl,mainJson.toString(),true,true);
    }

    /**
     * Returns true after logging; the reply is not parsed and mCallback is not called here.
     */
    @Override
    protected boolean Response(String req) {
        Logs.i("MIDBaseSDKLog", " MIDPushNetReportLabel Response req:" + req);

        return true;
    }

}
