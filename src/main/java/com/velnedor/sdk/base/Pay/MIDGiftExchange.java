/*
 * Redeems a gift code on the billing server for the logged-in user and current role. The
 * constructor reads user and role info once and builds the exchange endpoint.
 * MIDPayExchangeGiftCode stores the listener, code and extend params, shows a loading view and
 * posts a body with session, user and role fields. Response hides the loading view, then calls
 * GiftCodeSuccess with the stored code and extend params on status "1", or GiftCodeFail otherwise.
 */
package com.velnedor.sdk.base.Pay;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.Listener.MIDBaseGiftCodeListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换礼包码功能
 */
public class MIDGiftExchange extends MIDHttpBase {
    private MIDBaseGiftCodeListener mListener;
    private String mGiftCode;
    private String mExtendParams;
    /**
     * Read once in the constructor and used for every request body built by this instance.
     */
    private final MIDRoleInfo mRoleInfo;
    private final MIDUserInfo mUserInfo;
    private String GetBilling_Url = "";

    public MIDGiftExchange(Context context) {
        super(context);
        mContext = context;
        // Only the network init data's billing URL is used here, with no local fallback.
        GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl() + "/api/v2/sdk/order/code/exchange";
        mUserInfo = MIDBaseDataCollector.getInstance().getUserInfo();
        mRoleInfo = MIDBaseDataCollector.getInstance().getRoleInfo();
    }

    /**
     * @param listener     礼包码的兑换结果回调
     * @param notifyUrl    游戏服务器接收通知的URL地址
     * @param giftCode     礼包码
     * @param extendParams 扩展参数，兑换成功时原样返回
     */
    public void MIDPayExchangeGiftCode(String giftCode, String notifyUrl, final String extendParams, final MIDBaseGiftCodeListener listener) {
        mListener = listener;
        mGiftCode = giftCode;
        mExtendParams = extendParams;

        // On an empty endpoint a toast is shown and the listener gets code -1. No loading view is
        // shown and no request is sent.
        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"), Toast.LENGTH_SHORT);
            if (mListener != null) {
                mListener.GiftCodeFail(-1, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"));
            }
            return;
        }

        // The endpoint is rebuilt before each request, so the current billing URL from the network
        // init data is used.
        GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl() + "/api/v2/sdk/order/code/exchange";

        encryptType = "encryptv1,logged";
        // The loading view shown here is stopped at the start of Response.
        MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"), false);
        startTask(GetBilling_Url, ReqData_getChargeInfo_new(giftCode, notifyUrl, extendParams));
    }

    /**
     * @return 礼包码兑换的请求参数
     */
    private String ReqData_getChargeInfo_new(String giftCode, String notifyUrl, String extendParams) {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            jsonObject.put("sessionId", isStringNull(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId()));
            jsonObject.put("userId", isStringNull(mUserInfo.getUserID()));
            jsonObject.put("userIdV1", isStringNull(mUserInfo.getUserID_V1()));
            jsonObject.put("roleId", isStringNull(mRoleInfo.getPlayerid()));
            jsonObject.put("roleName", isStringNull(mRoleInfo.getRoleName()));
            jsonObject.put("gameServerId", isStringNull(mRoleInfo.getServerid()));
            jsonObject.put("roleLevel", isStringNull(mRoleInfo.getRoleLv()));
            jsonObject.put("roleVipLevel", isStringNull(mRoleInfo.getRoleVipLv()));
            jsonObject.put("notifyUrl", isStringNull(notifyUrl));
            jsonObject.put("code", isStringNull(giftCode));
            jsonObject.put("extendParams", isStringNull(extendParams));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        data = jsonObject;
        Logs.i("MIDBaseSDKLog", "ReqData_getChargeInfo()  = " + data.toString());
        return data.toString();
    }

    @Override
    protected boolean Response(String response) {
        // Loading is stopped before any branch, so it is hidden on every reply.
        MIDLoading.stop_Loading();
        if (MIDSDKUtils.isEmpty(response)) {
            // An empty reply is recorded as a custom point and reported as code -1 with an empty
            // message.
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败",
                    "支付", "支付", " 服务端返回数据为null");
            mListener.GiftCodeFail(-1, "");
            return false;
        } else {
            String errorDesc = "";
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String errorCode = jsonObject.getString("errorCode");
                errorDesc = jsonObject.getString("errorDesc");
                // On failure, the server's errorCode string becomes the int code; for example,
                // "1003" gives 1003.
                if ("1".equals(status)) {
                    mListener.GiftCodeSuccess(mGiftCode, mExtendParams);
                } else {
                    mListener.GiftCodeFail(Integer.parseInt(errorCode), errorDesc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mListener.GiftCodeFail(-1, errorDesc);
            }
            // Any non-empty reply returns true, even when the exchange failed.
            return true;
        }
    }

    /**
     * Maps null to "" and returns any other value unchanged.
     */
    private String isStringNull(String currency) {
        return currency == null ? "" : currency;
    }
}
