/*
 * Reports a payment callback to the billing server and passes the server's answer to a listener.
 * The constructor fixes the endpoint once. SendReportResults stores the listener and three
 * pass-through identifiers, builds the request body and starts the task. Response reads those same
 * fields later, so each instance handles one report at a time. Each listener call gets a JSON
 * object with flag, ssid and orderid, plus res taken from the server data when it has one.
 */
package com.velnedor.sdk.base.Pay;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 联运的支付回调上报
 *
 */
public class MIDChargeReportResults extends MIDHttpBase {
    /**
     * Set by SendReportResults and read back in Response once the server replies.
     */
    private MIDReportResults_Listener midReportResultsListener;
    /**
     * Built once in the constructor and reused for every report from this instance.
     */
    private String GetBilling_Url = "";

    /**
     * These are copied into every listener result under different keys: mFlag as flag, mOtherOrder
     * as ssid and mOrderID as orderid.
     */
    private String mOrderID, mOtherOrder, mFlag;

    public MIDChargeReportResults(Context paramContext) {
        super(paramContext);
        // The network init data's billing URL wins when that data exists and the URL is non-empty;
        // otherwise the local init billing URL is used. Either way the callback path is appended.
        if (MIDBaseDataCollector.getInstance().getNetInitData() != null &&
                !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl())) {
            GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl() + "/api/v2/sdk/order/callback";
        } else {
            GetBilling_Url = MIDBaseDataCollector.getInstance().getLocalInitData().getInitBillingUrl() + "/api/v2/sdk/order/callback";
        }
    }

    /**
     * Results from the server are passed through unchanged. Local failures use status "-1" with
     * code "-2" for an empty endpoint, and status "0" with code "-1" for an empty or unparseable
     * reply.
     */
    public interface MIDReportResults_Listener {
        /**
         * status 支付回调状态
         * errorCode 错误码
         * errorDesc 错误描述
         * res 给联运方的支付回调数据
         * */
        void MIDReportResults(String status, String errorCode, String errorDesc, JSONObject res);
    }

    /**
     * @param orderid    订单号
     * @param channel    支付渠道
     * @param version    数据版本，为空时使用 default
     * @param otherOrder 其他订单号，原样放入回调
     * @param flag       标记，原样放入回调
     * @param data       支付回调数据
     */
    public void SendReportResults(String orderid, String channel, String version, String otherOrder, String flag, JSONObject data,
                                  MIDReportResults_Listener listener) {
        // These fields are overwritten on every call, so a second call made before the first reply
        // changes what the first reply reports.
        this.midReportResultsListener = listener;
        this.mOtherOrder = otherOrder;
        this.mFlag = flag;
        this.mOrderID = orderid;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderid);
            jsonObject.put("payChannel", channel);

            // An empty version is sent as "default". For example, version "" gives
            // "dataVersion":"default".
            if (MIDSDKUtils.isEmpty(version)) {
                jsonObject.put("dataVersion", "default");
            } else {
                jsonObject.put("dataVersion", version);
            }
            jsonObject.put("data", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the endpoint is empty, no request is sent. A toast is shown and the listener gets
        // status "-1", code "-2" and an empty res.
        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"), Toast.LENGTH_SHORT);
            JSONObject json = new JSONObject();
            try {
                json.put("flag", mFlag);
                json.put("ssid", mOtherOrder);
                json.put("orderid", mOrderID);
                json.put("res", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            midReportResultsListener.MIDReportResults("-1", "-2", "", json);
            return;
        }
        // The encryption mode is set on every call before startTask.
        encryptType = "encryptv1,initialized";
        startTask(GetBilling_Url, jsonObject.toString());

    }

    @Override
    protected boolean Response(String response) {
        Logs.i("MIDBaseSDKLog", " rep:" + response);
        // An empty reply becomes status "0", code "-1" with res "".
        if (MIDSDKUtils.isEmpty(response)) {
            if (midReportResultsListener != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("flag", mFlag);
                    json.put("ssid", mOtherOrder);
                    json.put("orderid", mOrderID);
                    json.put("res", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                midReportResultsListener.MIDReportResults("0", "-1", "", json);
            }
        } else {
            try {
                // The keys status, errorCode, errorDesc and data are all required. If any is
                // missing, for example a reply of {"status":"1"}, control jumps to the outer catch
                // and the listener gets status "0", code "-1".
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String errorCode = jsonObject.getString("errorCode");
                String errorDesc = jsonObject.getString("errorDesc");
                JSONObject data = jsonObject.getJSONObject("data");
                if (midReportResultsListener != null) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("flag", mFlag);
                        json.put("ssid", mOtherOrder);
                        json.put("orderid", mOrderID);
                        // res is copied from data whenever data has it, whatever the status. If
                        // data lacks res, the result has no res key at all.
                        if (data.has("res")) {
                            //ret为1 res取data中的res给联运
                            if ("1".equals(status)) {
                                json.put("res", data.get("res"));
                            } else {
                                //ret若非1，res取data中的res给联运
                                json.put("res", data.get("res"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    midReportResultsListener.MIDReportResults(status, errorCode, errorDesc, json);
                }
            } catch (JSONException e) {
                JSONObject json = new JSONObject();
                try {
                    json.put("flag", mFlag);
                    json.put("ssid", mOtherOrder);
                    json.put("orderid", mOrderID);
                    json.put("res", "");
                    midReportResultsListener.MIDReportResults("0", "-1", "", json);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

        }
        // Returns false on every path.
        return false;
    }

}
