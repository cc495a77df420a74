/*
 * Creates a payment order on the billing server. The constructor reads the billing base URL, user
 * info and role info from the MIDBaseDataCollector singleton. start_getChargeInfo_new stores the
 * extend params, deliver URL and listener in fields, then passes a JSON body from
 * ReqData_getChargeInfo_new to startTask of MIDHttpBase. Response turns the reply text into a
 * status of -1, 0 or 1 for the listener. Because the listener and params live in instance fields,
 * a new start call overwrites the ones in use.
 */
package com.velnedor.sdk.base.Pay;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDChargeCreateOrder extends MIDHttpBase {
    private GetChargeInfo_Listener mListener;
    /**
     * Holds the legacy "/gameClient/main.do" address from the constructor, which is only checked
     * for emptiness; start_getChargeInfo_new replaces it with the order-create address before
     * sending.
     */
    private String GetBilling_Url;

    private String Gameurl;
    private String ExtendParams;
    private final MIDUserInfo mUserInfo;
    private final MIDRoleInfo mRoleInfo;

    public MIDChargeCreateOrder(Context context) {
        super(context);
        mContext = context;
        GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl() + "/gameClient/main.do";
        // User and role references are taken once here and read each time a request body is built.
        mUserInfo = MIDBaseDataCollector.getInstance().getUserInfo();
        mRoleInfo = MIDBaseDataCollector.getInstance().getRoleInfo();
    }

    /**
     * Params becomes extendParams and gameurl becomes deliverUrl in the body. rolelv and roleviplv
     * are sent as separate fields and also joined in netGameExtendInfo. listener.start runs before
     * any check.
     */
    public void start_getChargeInfo_new(final String propid, final String propname,
                                        final String propcount, String propDes,
                                        final String chargeCash, final String currencyType,
                                        final String Params, final String gameurl, final String virtualCoinUnit,
                                        final String virtualCoin,
                                        GetChargeInfo_Listener listener, final String rolelv, final String roleviplv) {
        ExtendParams = Params;
        Gameurl = gameurl;
        mListener = listener;
        if (mListener != null) {
            mListener.start();
        }
        // When the address is empty, a toast is shown and the listener gets status -1 with error
        // code "-2"; no request is sent.
        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"), Toast.LENGTH_SHORT);
            mListener.GetChargeInfo_Res(-1, "-2", "", null);
            return;
        }
        // Switches to the v2 order-create endpoint on the same billing base URL.
        GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl() + "/api/v2/sdk/order/create";

        // Set on the inherited field before startTask so the request goes out with this setting.
        encryptType = "encryptv1,logged";

        startTask(GetBilling_Url, ReqData_getChargeInfo_new(propid, propname, propcount, propDes, chargeCash, currencyType, virtualCoinUnit,
                virtualCoin, rolelv, roleviplv));
    }


    /**
     * Builds a body with an "options" object for item and price, a "channelInfo" object, a
     * "device" object, and flat session, user and role ids. A JSONException is caught and printed,
     * so a failure partway returns the fields put before it.
     */
    private String ReqData_getChargeInfo_new(final String propid, String propname, String propcount, String propDes,
                                             String chargeCash, String currencyType, String virtualCoinUnit,
                                             String virtualCoin, String rolelv, String roleviplv) {

        JSONObject paramBir = new JSONObject();
        JSONObject incomeParamBir = new JSONObject();

        try {
            incomeParamBir.put("chargeCash", chargeCash);
            incomeParamBir.put("currencyType", currencyType);
            incomeParamBir.put("propId", isStringNull(propid));
            // Null or empty virtual coin values are sent as "-1", while the other optional strings
            // fall back to "".
            incomeParamBir.put("virtualCoinUnit",isStringNull_2(virtualCoinUnit));
            incomeParamBir.put("virtualCoin",isStringNull_2(virtualCoin));

            // Puts the count before the name unless it is exactly "1": count "10" and name "Gems"
            // give "10Gems", while count "1" keeps "Gems".
            if (!"1".equals(propcount)) {
                propname = propcount + propname;
            }
            incomeParamBir.put("propName", isStringNull(propname));
            incomeParamBir.put("propCount", isStringNull(propcount));
            incomeParamBir.put("propDes", isStringNull(propDes));
            incomeParamBir.put("extendParams", isStringNull(ExtendParams));
            incomeParamBir.put("deliverUrl", isStringNull(Gameurl));
            // Level and VIP level are each passed through MIDSDKUtils.StringTransformation and
            // joined with "|". The next two lines send the raw values, and JSONObject.put drops a
            // key whose value is null.
            incomeParamBir.put("netGameExtendInfo", MIDSDKUtils.StringTransformation(rolelv) + "|" + MIDSDKUtils.StringTransformation(roleviplv));

            incomeParamBir.put("roleLevel", rolelv);
            incomeParamBir.put("roleVipLevel", roleviplv);

            paramBir.put("options", incomeParamBir);

            // Uses the pay channel data from MIDChannelsManage, or a new empty object when it is
            // null. The age fields are then put into the object returned here.
            JSONObject channelInfo = MIDChannelsManage.getInstance().getPayChannelsData();
            if (channelInfo == null) {
                channelInfo = new JSONObject();
            }

            channelInfo.put("age", isStringNull(mUserInfo.getUserAge()));
            channelInfo.put("isAdult", isStringNull(mUserInfo.getUserisAdult()));
            channelInfo.put("identityId", isStringNull(mUserInfo.getIdentityId()));
            paramBir.put("channelInfo", channelInfo);

            JSONObject incomeParamBirDevice = new JSONObject();
            // Reads mac and phone number from the collector's phone-info map, and a missing key
            // becomes "". idfa and deviceUniqueId are always sent empty.
            incomeParamBirDevice.put("mac", isStringNull(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));
            incomeParamBirDevice.put("idfa", "");
            incomeParamBirDevice.put("deviceUniqueId", "");
            incomeParamBirDevice.put("phoneNum", isStringNull(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_phonenum")));
            paramBir.put("device", incomeParamBirDevice);

            paramBir.put("tokenId", isStringNull(mUserInfo.getUserToken()));
            paramBir.put("sessionId", isStringNull(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId()));
            paramBir.put("serviceId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()));
            paramBir.put("channelId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()));
            paramBir.put("deviceGroupId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()));
            paramBir.put("localeId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));
            paramBir.put("gameType", isStringNull("1"));
            paramBir.put("sdkVersion", isStringNull(MIDBaseConstant.SDKVER));
            paramBir.put("gameClientVersion", isStringNull(MIDBaseDataCollector.getInstance().getGameInfo().getGameVersion()));
            paramBir.put("roleId", isStringNull(mRoleInfo.getPlayerid()));
            paramBir.put("roleName", isStringNull(mRoleInfo.getRoleName()));
            paramBir.put("gameServerId", isStringNull(mRoleInfo.getServerid()));
            paramBir.put("userId", isStringNull(mUserInfo.getUserID()));
            paramBir.put("userIdV1", isStringNull(mUserInfo.getUserID_V1()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logs.i("MIDBaseSDKLog", "ReqData_getChargeInfo()  = " + paramBir.toString());

        return paramBir.toString();
    }


    @Override
    protected boolean Response(String res) {
        // An empty reply is reported as a custom SDK tracking point before the listener gets -1
        // with "-1".
        if (MIDSDKUtils.isEmpty(res)) {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 服务端返回数据为null");
            mListener.GetChargeInfo_Res(-1, "-1", "", null);
            return false;
        }
        String errorDesc = "";
        try {
            JSONObject root = new JSONObject(res);
            String status;
            String errorCode = "";
            // getString throws if status, errorCode or errorDesc is missing, which jumps to the
            // catch. errorDesc keeps any value already read.
            status = root.getString("status");
            errorCode = root.getString("errorCode");
            errorDesc = root.getString("errorDesc");
            // On failure the whole root object is passed, not just data, so the listener can read
            // every returned field.
            if (!"1".equals(status)) {
                mListener.GetChargeInfo_Res(0, errorCode, errorDesc, root);
                return true;
            }

            // "data" must be a JSON object. If it is missing, for example in
            // {"status":"1","errorCode":"0","errorDesc":"ok"}, the catch reports -1, "-1", "ok",
            // null.
            JSONObject data = root.getJSONObject("data");
            if (mListener != null) {
                mListener.GetChargeInfo_Res(1, errorCode, errorDesc, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mListener.GetChargeInfo_Res(-1, "-1", errorDesc, null);
        }
        return true;
    }


    /**
     * status is -1, 0 or 1 as set in Response; errorCode is a string here.
     */
    public interface GetChargeInfo_Listener {
        void GetChargeInfo_Res(int status, String errorCode, String errorDesc, JSONObject data);

        void start();
    }

    /**
     * Turns null into ""; any other value, including "", passes through unchanged.
     */
    private String isStringNull(String data) {
        return data == null ? "" : data;
    }

    /**
     * Returns "-1" for anything MIDSDKUtils.isEmpty treats as empty, otherwise the value.
     */
    private String isStringNull_2(String data) {
        return !MIDSDKUtils.isEmpty(data) ? data : "-1";
    }

}
