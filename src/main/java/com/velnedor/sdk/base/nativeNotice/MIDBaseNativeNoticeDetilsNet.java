/*
 * Posts an activity-details query as a JSON string to a URL fixed at construction from the
 * user-centre address, and turns the reply into a Success or Fail call on the callback given to
 * the constructor. sendGetNotice builds the body, raises the in-flight flag and calls startTask
 * from MIDHttpBase. Response, overridden from that base class, clears the flag and parses the
 * reply. isConnectioning is the only guard against overlapping requests.
 */
package com.velnedor.sdk.base.nativeNotice;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseNativeNoticeDetilsNet extends MIDHttpBase {

    /**
     * True from just before startTask until Response runs.
     */
    private boolean isConnectioning = false;
    private MIDBaseNativeNoticeNet_Net_callback mCallback;

    protected MIDBaseNativeNoticeDetilsNet(Context context,
                                           MIDBaseNativeNoticeNet_Net_callback eNet_callback) {
        super(context);
        mContext = context;
        mCallback = eNet_callback;
        // Empty when the user-centre address is empty, which makes every later send fail at once.
        Url = getNoticetUrl();// 1.初始化地址
    }

    public void sendGetNotice(String activityId, String serverId,
                              String roleId, String level, String vipLevel) {

        // While a request is in flight, further calls return silently with no callback.
        if (isConnectioning)
            return;
        // Fails with -1 without raising the flag, so a later call is not blocked.
        if (MIDSDKUtils.isEmpty(Url)) {
            mCallback.Fail(-1);
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("activityId", activityId);
            object.put("serverId", serverId);
            object.put("roleId", roleId);
            object.put("roleLevel", level);
            object.put("roleVipLevel", vipLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isConnectioning = true;
        startTask(Url, object.toString());
    }

    @Override
    protected boolean Response(String response) {
        isConnectioning = false;
        // A null or empty reply gives Fail(-1).
        if (response != null && response.length() > 0) {
            try {
                JSONObject js = new JSONObject(response);
                // desc and reset are only read, yet getString throws when either is absent, which
                // lands in the catch and gives Fail(-1).
                String desc = js.getString("desc");
                String status = js.getString("status");
                String reset = js.getString("reset");
                // For example, status "0" passes the "data" object to Success, while status "1" or
                // "" gives Fail(-1).
                if (MIDSDKUtils.isEmpty(status) || !"0".equals(status)) {
                    mCallback.Fail(-1);
                    return false;
                }
                mCallback.Success(js.getJSONObject("data"));

            } catch (Exception e) {
                e.printStackTrace();
                mCallback.Fail(-1);
            }
        } else {
            if (null != mCallback) {
                mCallback.Fail(-1);
            }
        }
        // Returns false on every path; the outcome is reported only through the callback.
        return false;
    }

    private String getNoticetUrl() {
        String getnoticetUrl = MIDBaseDataCollector.getInstance()
                .getNetInitData().getUserCentreUrl();
        if (MIDSDKUtils.isEmpty(getnoticetUrl)) {
            return "";
        }
        Logs.i("MIDBaseSDKLog", "service gscUrl =" + getnoticetUrl);
        return getnoticetUrl + "暂时不用";
    }

    /**
     * 回调
     */
    public interface MIDBaseNativeNoticeNet_Net_callback {
        /**
         * Success gets the reply's "data" object; in this class Fail is only ever called with -1.
         */
        void Success(JSONObject data);

        void Fail(int code);
    }

}
