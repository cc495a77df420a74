/*
 * Sends billing requests to the server's "/gameClient/main.do" address: a QR-code charge with
 * caller-built JSON, a gift-code exchange, and a pre-reward claim. The last two wrap a "common"
 * header from ReqData_head and an "options" body built from the collector's user and role. call
 * encrypts each body with a fresh DES key, sends that key encrypted with a default key, and
 * decrypts the reply. Response reads status, reset and desc from "common" and hands them with
 * "options" to the listener. Each start call replaces the shared mListener.
 */
package com.velnedor.sdk.base.Pay;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.net.MIDNetBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDChargeGetChargeInfo extends MIDNetBase {
    private GetChargeInfo_Listener mListener;
    private String GetBilling_Url;
    private final MIDUserInfo mUserInfo;
    private final MIDRoleInfo mRoleInfo;
    /**
     * Flags choose the interfaceId in ReqData_head: 1 gives "0001", 2 gives "0008" and 3 gives
     * "0013".
     */
    private final static int net_flag_getproplist = 1;
    private final static int net_flag_GiftExchange = 2;

    private final static int net_flag_ReceivePreReward = 3;

    public MIDChargeGetChargeInfo(Context context) {
        super(context);
        mContext = context;
        GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl() + "/gameClient/main.do";
        mUserInfo = MIDBaseDataCollector.getInstance().getUserInfo();
        mRoleInfo = MIDBaseDataCollector.getInstance().getRoleInfo();
    }

    /**
     * payData is sent as-is. When the address is empty, only a toast is shown and the method
     * returns without calling the listener.
     */
    public void start_getChargeInfo_qrcode(JSONObject payData, GetChargeInfo_Listener listener) {
        mListener = listener;
        if (mListener != null) {
            mListener.start();
        }
        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"), Toast.LENGTH_SHORT);
            return;
        }
        String data = payData.toString();
        Logs.i("MIDBaseSDKLog", "ReqData_getChargeInfo  = " + data);
        startTask(GetBilling_Url, data);
    }

    /**
     * An unknown flag leaves interfaceId out of the header. A JSONException is caught, so a partly
     * filled header is returned.
     */
    private JSONObject ReqData_head(int flag) {
        JSONObject paramGlo = new JSONObject();
        try {
            JSONObject paramDevice = new JSONObject();
            switch (flag) {
                case net_flag_getproplist:
                    paramGlo.put("interfaceId", "0001");
                    break;
                case net_flag_GiftExchange:
                    paramGlo.put("interfaceId", "0008");
                    break;
                case net_flag_ReceivePreReward:
                    paramGlo.put("interfaceId", "0013");
                    break;
            }
            paramGlo.put("tokenId", isStringNull(mUserInfo.getUserToken()));
            paramGlo.put("sessionId", isStringNull(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId()));
            paramGlo.put("serviceId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()));
            paramGlo.put("channelId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()));
            paramGlo.put("deviceGroupId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()));
            paramGlo.put("localeId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));

            paramDevice.put("mac", isStringNull(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));
            paramDevice.put("idfa", "");
            paramDevice.put("deviceUniqueId", "");
            paramDevice.put("phoneNum", isStringNull(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_phonenum")));

            paramGlo.put("device", paramDevice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramGlo;
    }

    /**
     * URL is sent as deliverUrl, not used as the request address. When the address is empty, a
     * toast is shown and the listener gets -1, -2.
     */
    public void start_GiftExchange(GetChargeInfo_Listener listener, String GiftCode, String URL, String extendParams) {
        mListener = listener;
        if (mListener != null) {
            mListener.start();
        }
        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"), Toast.LENGTH_SHORT);
            mListener.GetChargeInfo_Res(-1, -2, "", null);
            return;
        }
        startTask(GetBilling_Url, ReqData_GiftExchange(net_flag_GiftExchange, GiftCode, URL, extendParams));
    }

    /**
     * The gift code goes under "gamecode" together with user, role and server fields; flag only
     * reaches the header.
     */
    private String ReqData_GiftExchange(int flag, String GiftCode, String URL, String extendParams) {
        JSONObject paramBir = new JSONObject();
        JSONObject incomeParamBir = new JSONObject();

        try {
            incomeParamBir.put("gamecode", GiftCode);
            incomeParamBir.put("userId", isStringNull(mUserInfo.getUserID()));
            incomeParamBir.put("roleId", isStringNull(mRoleInfo.getPlayerid()));
            incomeParamBir.put("roleName", isStringNull(mRoleInfo.getRoleName()));
            incomeParamBir.put("roleLevel", isStringNull(mRoleInfo.getRolelevel()));
            incomeParamBir.put("roleVipLevel", isStringNull(mRoleInfo.getViplevel()));
            incomeParamBir.put("gameServerName", isStringNull(mRoleInfo.getServername()));
            incomeParamBir.put("gameServerId", isStringNull(mRoleInfo.getServerid()));
            incomeParamBir.put("deliverUrl", isStringNull(URL));
            incomeParamBir.put("extendParams", isStringNull(extendParams));

            paramBir.put("common", ReqData_head(flag));
            paramBir.put("options", incomeParamBir);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logs.i("MIDBaseSDKLog", "ReqData_GiftExchange()  = " + paramBir.toString());

        return paramBir.toString();
    }

    /**
     * Same flow as start_GiftExchange, but an empty address reports -1, -2 without a toast.
     */
    public void startReceivePreReward(String preType, String URL, String extendParams, GetChargeInfo_Listener listener) {
        mListener = listener;
        if (mListener != null) {
            mListener.start();
        }

        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            mListener.GetChargeInfo_Res(-1, -2, "", null);
            return;
        }
        startTask(GetBilling_Url, ReqData_ReceivePreReward(net_flag_ReceivePreReward, preType, URL, extendParams));
    }


    /**
     * Unlike the gift exchange, this also sends userIdV1, the pre-reward type and pCode. pCode is
     * put without the null fallback, so a null value drops the key.
     */
    private String ReqData_ReceivePreReward(int flag, String preType, String URL, String extendParams) {
        JSONObject paramBir = new JSONObject();
        JSONObject incomeParamBir = new JSONObject();
        try {
            incomeParamBir.put("type", preType);
            incomeParamBir.put("userId", isStringNull(mUserInfo.getUserID()));
            incomeParamBir.put("userIdV1", isStringNull(mUserInfo.getUserID_V1()));
            incomeParamBir.put("roleId", isStringNull(mRoleInfo.getPlayerid()));
            incomeParamBir.put("roleName", isStringNull(mRoleInfo.getRoleName()));
            incomeParamBir.put("roleLevel", isStringNull(mRoleInfo.getRolelevel()));
            incomeParamBir.put("roleVipLevel", isStringNull(mRoleInfo.getViplevel()));
            incomeParamBir.put("gameServerName", isStringNull(mRoleInfo.getServername()));
            incomeParamBir.put("gameServerId", isStringNull(mRoleInfo.getServerid()));
            incomeParamBir.put("deliverUrl", isStringNull(URL));
            incomeParamBir.put("extendParams", isStringNull(extendParams));
            incomeParamBir.put("pCode", MIDBaseDataCollector.getInstance().getPcode());

            paramBir.put("common", ReqData_head(flag));
            paramBir.put("options", incomeParamBir);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logs.i("MIDBaseSDKLog", "ReqData_GiftExchange()  = " + paramBir.toString());

        return paramBir.toString();
    }

    @Override
    protected boolean Response(String res) {
        // A missing reply is reported as a tracking point and the listener gets -1, -1, with false
        // returned.
        if (res == null || res == "") {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 服务端返回数据为null");
            mListener.GetChargeInfo_Res(-1, -1, "", null);
            return false;
        }
        // These defaults reach the listener when parsing stops early. For example, a reply with
        // "common" but no "options" throws before status is read, giving -1, -1, "", null.
        JSONObject data = null;
        int status = -1;
        int errorCode = -1;
        String errorDesc = "";
        try {
            JSONObject root = new JSONObject(res);
            JSONObject common = root.getJSONObject("common");
            data = root.getJSONObject("options");
            status = common.getInt("status");
            errorCode = common.getInt("reset");
            errorDesc = common.getString("desc");
            // 接口返回限制弹窗提示，关闭返回游戏
            if (status == 1 && errorCode == 26000) {
                // The tracking point includes the full reply text.
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 服务端返回限制 res:" + res);
                // The tip shows errorDesc with the back-to-game string. Only the confirm click
                // reports -1, -1 to the listener, cancel does nothing, and the normal callback
                // below is skipped.
                MIDTip tip = new MIDTip(mContext, true, MIDRhelperUtil.getString(mContext, "midbase_tip_backgame"), "", errorDesc, new MIDTip.OnTipClickListener() {
                    @Override
                    public void onClickConfirm() {
                        if (mListener != null) {
                            mListener.GetChargeInfo_Res(-1, -1, "", null);
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                tip.show();
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Otherwise the listener gets the raw status and reset code with the "options" object.
        if (mListener != null) {
            mListener.GetChargeInfo_Res(status, errorCode, errorDesc, data);
        }
        return true;
    }

    /**
     * Same shape as the order-create listener, but errorCode is an int.
     */
    public interface GetChargeInfo_Listener {
        void GetChargeInfo_Res(int status, int errorCode, String errorDesc, JSONObject data);

        void start();
    }

    private String isStringNull(String data) {
        return data == null ? "" : data;
    }

    @Override
    protected String call(String Data) {
        String ResResult = null;
        MIDHttpGoHttp command = null;
        try {
            command = new MIDHttpGoHttp(mContext);
            Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  data = " + Data);
            String Key = MIDSDKUtils.CreateSecretKey();
            String dataEn = MIDSDKUtils.EncryptByDESFromStringKey(Data, Key);
            String dk = MIDSDKUtils.EncryptByDESFromdefKey(Key);
            Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  dataEn = " + dataEn + dk);
            String Result = command.Get_HttpString(Url, "jsonStr=" + dataEn + "&dk=" + dk, true, false, MIDBaseDataCollector.getInstance().getNetHeader("encryptv1"), 0);
            if (Result != null) {
                ResResult = MIDSDKUtils.DecryptByDESFromKey(Result);
            }
            Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  res = " + ResResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResResult;
    }
}
