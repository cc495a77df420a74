/*
 * Sends the notice-status request to the user centre and turns the reply into one Success or Fail
 * call on the callback given at construction. The address is built once in the constructor from
 * the init data's user centre base. sendGetNotice drops calls while a request is in flight, and
 * Response clears that flag before handling the reply.
 */
package com.velnedor.sdk.base.nativeNotice;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseNativeNoticeNet extends MIDHttpBase {
    private MIDBaseNativeNoticeNet_Net_callback mCallback;
    /**
     * Set when a task starts and cleared in Response; while set, sendGetNotice returns without any
     * callback.
     */
    private boolean isConnectioning = false;



    /**
     * 公告网络回调
     */
    public interface MIDBaseNativeNoticeNet_Net_callback {
        void Success(JSONObject data);//成功
        void Fail(int code, String error);//失败
    }

    public void sendGetNotice(final String type,final String roleServerid) {
        if (isConnectioning) {
            return;
        }
        // An empty address fails at once inside this call, so the manager's executeOnSuccess runs
        // before sendGetNotice returns.
        if(MIDSDKUtils.isEmpty(Url)){
            mCallback.Fail(-1,"");
            return;
        }
        JSONObject jsonobject = new JSONObject();
        try {
            // An explicit server id wins; otherwise the role info's id is used, and with neither
            // the body is an empty JSON object.
            if(!MIDSDKUtils.isEmpty(roleServerid)){
                jsonobject.put("serverId",roleServerid);
            }else {
                if(MIDBaseDataCollector.getInstance().getRoleInfo() != null){
                    String serverid = MIDBaseDataCollector.getInstance().getRoleInfo().getServerid();
                    if (!MIDSDKUtils.isEmpty(serverid)) {
                        jsonobject.put("serverId",serverid);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isConnectioning = true;
        encryptType = "encryptv1,initialized";
        startTask(Url, jsonobject.toString());
    }

    @Override
    protected boolean Response(String mResponse) {
        isConnectioning = false;
        if (mResponse == null || mResponse.length() <= 0) {
            if(mCallback != null){
                mCallback.Fail(-1,"");
            }
            return false;
        }
        try {
            JSONObject jsonobject = new JSONObject(mResponse);
            String status = jsonobject.getString("status");
            if (MIDSDKUtils.isEmpty(status) || !"1".equals(status)) {
                mCallback.Fail(-1,jsonobject.toString());
                return false;
            }
            JSONObject data = jsonobject.getJSONObject("data");
            mCallback.Success(data);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.Fail(-1,"");
            return false;
        }
    }

    /**
     * Returns "" when the base is empty, which makes every sendGetNotice fail at once.
     */
    private String getNoticetUrl(){
         String API_SERVICE_BASE_URL = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();

        if(MIDSDKUtils.isEmpty(API_SERVICE_BASE_URL)){
            return "";
        }

        Logs.i("MIDBaseSDKLog","service gscUrl =" + API_SERVICE_BASE_URL+"/api/v2/sdk/user/notice/status");
        return API_SERVICE_BASE_URL + "/api/v2/sdk/user/notice/status";
    }



    protected MIDBaseNativeNoticeNet(Context context, MIDBaseNativeNoticeNet_Net_callback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        Url = getNoticetUrl();
    }

}
