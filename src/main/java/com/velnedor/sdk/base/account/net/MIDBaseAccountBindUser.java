/*
 * Sends one bind request to the user centre and turns the reply into an Account_Net_callback
 * result. BindThirdUser stores the platform id, builds a JSON body from the session id, the user
 * id, that platform id and the params as sdkParams, and posts it. Response runs the base class
 * check; if that passes, it stores the platform id on the user info and reports Success with the
 * session id and either the whole reply or its data object.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a third-party account (userPlatformId plus that platform's sign-in data) to the logged-in
 * user. On success the user's platform id becomes the bound one.
 */
public class MIDBaseAccountBindUser extends MIDBaseAccountNet {
    private final static String ACCOUNT_Service_BindThird = "/api/v2/sdk/user/bind/third";
    private boolean isResponseAllData;
    private String userPlatformId;

    public MIDBaseAccountBindUser(Context context, Account_Net_callback callback) {
        super(context, callback);
    }

    /**
     * @param responseAllData true: Success gets the whole reply; false: only its data part
     */
    public void setResponseAllData(boolean responseAllData) {
        isResponseAllData = responseAllData;
    }

    public void BindThirdUser(String userPlatformId, HashMap<String, String> params) {
        // Kept in a field because Response runs later and needs it to update the user info.
        this.userPlatformId = userPlatformId;
        Url = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        if (!IsUrl()) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
            body.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            // A null id is sent as an empty string, so the key is always present in the body.
            body.put("userPlatformId", userPlatformId == null ? "" : userPlatformId);
            JSONObject sdkParams = new JSONObject();
            if (params != null) {
                // Every param is copied into a nested object; a null or empty map gives {}.
                for (String key : params.keySet()) {
                    sdkParams.put(key, params.get(key));
                }
            }
            body.put("sdkParams", sdkParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        encryptType = "encryptv1,logged";
        startTask(Url + ACCOUNT_Service_BindThird, body.toString());
    }

    @Override
    protected boolean Response(String data) {
        Logs.i("MIDBaseSDKLog", "MIDBaseAccountBindUser Response = " + data);
        // If the base check fails, this returns true without updating the user info or calling the
        // callback.
        if (!super.Response(data)) {
            return true;
        }
        try {
            JSONObject reply = new JSONObject(data);
            // Set before the callback, so the listener already sees the bound platform id.
            MIDBaseDataCollector.getInstance().getUserInfo().setUserPlatformID(userPlatformId);
            if (mCallback != null) {
                mCallback.Success(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),
                        isResponseAllData ? reply : reply.getJSONObject("data"));
            }
        } catch (JSONException e) {
            if (mCallback != null) {
                // A JSON error, such as a missing data object when only the data part is wanted,
                // reports code 13 with the server message, or a local error string when that
                // message is empty.
                mCallback.Fail(13, MIDSDKUtils.isEmpty(message) ? MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata") : message);
            }
        }
        return true;
    }
}
