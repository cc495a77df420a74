/*
 * Fetches the goods list for the current pcode from the billing server and hands it to a callback.
 * startGetPropList stores the callback, chooses the base URL (network init data first, local init
 * data otherwise), appends the list path and posts a body holding only pcode. Response then turns
 * the reply into Success with the data array or Fail with code -3.
 */
package com.velnedor.sdk.base.Pay;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDGetPropList extends MIDHttpBase {
    /**
     * Stored by startGetPropList and used by Response, so one request per instance should be in
     * flight at a time.
     */
    private GetGSCPropList_Net_callback mCallback;
    public static final String b_List_Url = "/api/v2/sdk/order/goods/list";

    public MIDGetPropList(Context paramContext) {
        super(paramContext);
    }

    public void startGetPropList(GetGSCPropList_Net_callback callback) {
        mCallback = callback;
        String GetGSC_Url = "";
        if (MIDBaseDataCollector.getInstance().getNetInitData() != null &&
                !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl())) {
            GetGSC_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl();
        } else {
            GetGSC_Url = MIDBaseDataCollector.getInstance().getLocalInitData().getInitBillingUrl();
        }

        Logs.i("MIDBaseSDKLog", " getGscPropList startGetPropList url:" + GetGSC_Url);
        // The path is appended after the base URL is logged, so the log shows only the base.
        GetGSC_Url = GetGSC_Url + b_List_Url;
        // An empty URL fails at once with code -1 and an empty message, and no request is sent.
        if (MIDSDKUtils.isEmpty(GetGSC_Url)) {
            mCallback.Fail(-1, "");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pcode", MIDBaseDataCollector.getInstance().getPcode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This request is marked unencrypted before startTask.
        encryptType = "unencrypted";
        startTask(GetGSC_Url, jsonObject.toString(), false, true);
    }

    @Override
    protected boolean Response(String response) {
        Logs.i("MIDBaseSDKLog", "Response data:" + response);
        // An empty reply fails with code -3 and the no-data message.
        if (MIDSDKUtils.isEmpty(response)) {
            if (mCallback != null) {
                mCallback.Fail(-3, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
            }
            return false;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String errorCode = jsonObject.getString("errorCode");
                String status = jsonObject.getString("status");
                String errorDesc = jsonObject.getString("errorDesc");
                Logs.i("MIDBaseSDKLog", "Response status：" + status + " errorCode:" + errorCode + " errorDesc:" + errorDesc);
                // Only status "1" counts as success. It passes code 0 and the data array, and
                // returns true.
                if ("1".equals(status)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    mCallback.Success(0, jsonArray);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A non-"1" status and a parse error both end here with the same code -3 and message,
            // so the server's errorDesc appears only in the log.
            mCallback.Fail(-3, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
            return false;
        }
    }

    public interface GetGSCPropList_Net_callback {
        void Success(int retcode, JSONArray props);


        void Fail(int retcode, String retmsg);
    }

}
