/*
 * Hosts the official payment web page in a full-screen translucent dialog and gives it three
 * JavaScript bridge handlers: one returns the current order from the data collector, one starts a
 * native payment, and one reports the page's payment result. show_webview loads the page first and
 * only then registers the handlers. A payment request is decrypted, and its driver id selects
 * either a helper created directly or a payment class loaded by reflection. Failures close the
 * dialog, show a toast and report PaymentFail. The chosen driver id and the WeChat H5 and QQ
 * helpers are kept so that onActivityResultPay can pass activity results on to them.
 */
package com.velnedor.sdk.base.Pay.Official;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.CallBackFunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDOfficialPayWebView extends MIDJsWebviewBase {

    private static final String Tag = "MIDBaseSDKLog";
    /**
     * Driver ids are matched with contains against the decrypted driverid, so an id embedded in a
     * longer string still selects its branch.
     */
    public static final String DRIVERID_SMS = "2104310001110000";// 短信
    public static final String DRIVERID_WXPAY = "2105440000140000";// 微信
    public static final String DRIVERID_JDPAY = "2110980000120000";// 京东
    public static final String DRIVERID_TWDGD = "2108680000140000";// 台湾点卡点
    public static final String DRIVERID_UPAY = "2108820000140000";// 联联支付
    public static final String DRIVERID_ALIPAY_SDK = "2103910000140134";// 支付宝SDK

    public static final String DRIVERID_WXPAY_H5 = "2105440001120000";// 微信公众号
    public static final String DRIVERID_Google = "2103390000140123";// 谷歌支付
    public static final String DRIVERID_QQPAY_H5 = "2105440003120000";// QQ支付
    public static final String DRIVERID_NEWALIPAY_SDK = "2103910005140000";// 新支付宝SDK

    private Context mContext;
    private MIDOfficialPayWXpayH5 mMIDOfficialPayWXpayH5;
    private MIDOfficialPayQQPay mMIDOfficialPayQQPay;
    /**
     * Driver id of the last parsed payment request, read by onActivityResultPay to pick the
     * helper; it stays null until a request parses.
     */
    private String did;// 当前的did

    /**
     * Set to true when Pay starts and checked at its entry, so any later Pay call only logs and
     * returns; within this class only the constructor sets it back to false.
     */
    private boolean IsCharging = false;
    /**
     * Set to true once a payment request reaches driver dispatch without an exception.
     */
    private boolean IsThirdPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.i(Tag, "MIDOfficialPayWebView is oncreate!!!");
    }

    /**
     * Uses a translucent full-screen theme and starts with both payment flags cleared.
     */
    protected MIDOfficialPayWebView(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = context;
        IsCharging = false;
        IsThirdPay = false;
    }

    @Override
    public void show_webview(String LoadUrl) {
        show_webview(LoadUrl, null);
    }

    @Override
    public void show_webview(String LoadUrl, JSONObject postData) {
        // The base loads the page before the three bridge handlers are registered on mWebView.
        super.show_webview(LoadUrl, postData);
        invokeSdkGetOrderInfo();
        invokeSdkOpenNativePay();
        invokeSdkPayResult();
    }

    //--------------------------------------------------------------------

    private void Pay(String arg) {
        // Re-entry guard: the flag is set before any parsing, so even a request that fails still
        // blocks later calls.
        if (IsCharging) {
            Logs.i(Tag, "Charging.......return.......");
            return;
        }

        Logs.i(Tag, "Charging.......");
        IsCharging = true;

        // Defaults are code 106 with the general charge-fail text; the branches and catch blocks
        // below override the code, the text, or both.
        int errorcode = 106;
        String ChargingType = "";
        String error = MIDRhelperUtil.getString(mContext, "midbase_tip_gw_chargfail");
        boolean PayError = false;
        // arg is DES-decrypted into the request JSON; a null arg sets the parse-error text and the
        // failure flag before the try block.
        if (arg != null) {
            ChargingType = MIDSDKUtils.DecryptByDESFromKey(arg);
        } else {
            error = MIDRhelperUtil.getString(mContext, "midbase_tip_prasecharginfoerror");
            PayError = true;
        }

        try {
            // The request must hold a "data" object and a "driverid" string; if either is missing,
            // org.json throws JSONException, which reports code 106 with the parse-error text.
            JSONObject msg = new JSONObject(ChargingType);
            JSONObject data = msg.getJSONObject("data");
            did = msg.getString("driverid");
            Logs.i(Tag, "Charging.......did  === " + did);

            if (data == null || did == null) {
                error = MIDRhelperUtil.getString(mContext, "midbase_tip_prasecharginfoerror");
                PayError = true;
            } else {
                Class<?> driver = null;
                Object instance = null;
                Method method = null;
                String and = "";

                // Branches are tested in order and the first contains-match wins. The no-driver
                // ids, and ids matching no branch, leave the class name empty, so nothing runs and
                // no error is raised.
                if (did.contains(DRIVERID_ALIPAY_SDK)) {
                    and = "com.velnedor.sdk.base.Pay.Official.chargtype.MIDOfficialPayAlipaySDK";
                } else if (did.contains(DRIVERID_SMS) || did.contains(DRIVERID_WXPAY)
                        || did.contains(DRIVERID_JDPAY) || did.contains(DRIVERID_TWDGD) || did.contains(DRIVERID_UPAY) || did.contains(DRIVERID_Google)) {
                    // 这些渠道没有本地支付驱动
                } else if (did.contains(DRIVERID_WXPAY_H5)) {
                    // Channel id "10533" loads the cloud WeChat H5 class by reflection; other
                    // channels create the helper directly and keep it for onActivityResultPay.
                    if (MIDBaseDataCollector.getInstance().getSDKChannelsID().equals("10533")) {
                        and = "com.velnedor.sdk.base.Pay.Official.chargtype.MIDOfficialPayWXpayH5Cloud";
                    } else {
                        mMIDOfficialPayWXpayH5 = new MIDOfficialPayWXpayH5();
                        mMIDOfficialPayWXpayH5.Pay(data, MIDOfficialPayWebView.this);
                    }
                } else if (did.contains(DRIVERID_QQPAY_H5)) {
                    // The QQ helper is kept in a field so onActivityResultPay can reach it.
                    mMIDOfficialPayQQPay = new MIDOfficialPayQQPay();
                    mMIDOfficialPayQQPay.Pay(data, MIDOfficialPayWebView.this);
                } else if (did.contains(DRIVERID_NEWALIPAY_SDK)) {
                    and = "com.velnedor.sdk.base.Pay.Official.chargtype.MIDOfficialPayNewAlipaySDK";
                }

                // 通过反射加载对应的支付驱动
                if (!MIDSDKUtils.isEmpty(and)) {
                    driver = Class.forName(and);
                    method = driver.getDeclaredMethod("Pay", JSONObject.class, MIDOfficialPayWebView.class);
                    instance = driver.newInstance();
                    method.invoke(instance, data, MIDOfficialPayWebView.this);
                }

                // Reached only after data and did were read; because PayError is reset here, only
                // the null check or a caught exception triggers the failure report below.
                IsThirdPay = true;
                PayError = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
            error = MIDRhelperUtil.getString(mContext, "midbase_tip_prasecharginfoerror");
            PayError = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
            PayError = true;
            error = MIDRhelperUtil.getString(mContext, "midbase_tip_gw_chargtype_disable");
            errorcode = 107;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
            PayError = true;
            error = MIDRhelperUtil.getString(mContext, "midbase_tip_gw_chargtype_disable");
            errorcode = 107;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
            PayError = true;
            errorcode = -4;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
            PayError = true;
            errorcode = -4;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
            PayError = true;
            errorcode = -4;
        } catch (InstantiationException e) {
            e.printStackTrace();
            Logs.e(Tag, "MIDOfficialPayWebView, Pay :: e == " + e);
            PayError = true;
            errorcode = -4;
        }


        // For example, a missing driver class closes the dialog, toasts the disabled-type text and
        // reports PaymentFail(107).
        if (PayError) {
            closeDialog();
            // Toast提示充值失败
            MIDToast.makeText(mContext, error, Toast.LENGTH_SHORT);
            MIDBaseUnionCallBack.PaymentFail(errorcode);
        }
    }

    /**
     * 充值返回结果
     */
    private void SendResult(String arg) {
        // payResult "1" reports PaymentFail(103) and "0" reports PaymentSuccess; anything else
        // goes to PaymentOrderSuccess, including a parse failure or a missing key, both of which
        // leave Ret null.
        Logs.i(Tag, "SendResult == " + arg);
        String Ret = null;
        try {
            JSONObject msg = new JSONObject(arg);
            Ret = msg.getString("payResult");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (Ret != null && Ret.equals("1"))// 充值失败
        {

            MIDBaseUnionCallBack.PaymentFail(103);
        } else if (Ret != null && Ret.equals("0"))// 充值成功
        {
            MIDBaseUnionCallBack.PaymentSuccess();
        } else // 充值结果未知
        {
            MIDBaseUnionCallBack.PaymentOrderSuccess();
        }
    }

    //--------------------------------------------------------------------

    // 开始支付
    public void invokeSdkOpenNativePay() {
        // The page data is decoded before Pay, and the handler answers an encoded "true" whether
        // Pay failed, returned early or dispatched.
        mWebView.registerHandler("invokeSdkOpenNativePay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String mData = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i(Tag, "invokeSdkOpenNativePayinvokeSdkOpenNativePay");
                Pay(mData);
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    // 获取订单信息
    public void invokeSdkGetOrderInfo() {
        mWebView.registerHandler("invokeSdkGetOrderInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Order fields come from the collector's current charge info; if a put throws, the
                // partly filled object is still sent back to the page.
                JSONObject PayOrder = new JSONObject();
                try {
                    PayOrder.put("orderId", MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                    PayOrder.put("goodsName", MIDBaseDataCollector.getInstance().getChargeInfo().getPropName());
                    PayOrder.put("cost", MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyPrice());
                    PayOrder.put("goodsId", MIDBaseDataCollector.getInstance().getChargeInfo().getPropId());
                    PayOrder.put("currency", MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyType());
                    PayOrder.put("propCount", MIDBaseDataCollector.getInstance().getChargeInfo().getPropCount());
                    PayOrder.put("channel", MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData());

                    // The combined price is only logged and is not included in the reply.
                    Logs.i(Tag, "MIDOfficialPayWebView, invokeSdkGetOrderInfo getCombinePrice == " + MIDBaseDataCollector.getInstance().getChargeInfo().getCombinePrice());
                    Logs.i(Tag, "MIDOfficialPayWebView, invokeSdkGetOrderInfo PayOrder == " + PayOrder.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logs.i(Tag, "MIDOfficialPayWebView, invokeSdkGetOrderInfo  :: e == " + e);
                }

                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(PayOrder.toString()));
            }
        });
    }

    // 查询支付结果
    public void invokeSdkPayResult() {
        mWebView.registerHandler("invokeSdkPayResult", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The decoded result goes to SendResult, and the page always receives an encoded
                // "true".
                String mData = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i(Tag, "  invokeSdkPayResult  = " + mData);
                SendResult(mData);
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    @Override
    public void closeDialog() {
        // Closes through the base; Pay calls this on failure before the toast and the failure
        // callback.
        super.closeDialog();
    }

    @Override
    protected void closeBtnOnClick() {
        // After the base close, PaymentOrderSuccess is reported, the same callback SendResult uses
        // for an unknown result, so closing the page is not reported as a failure.
        super.closeBtnOnClick();
        // 发送订单成功事件
        MIDBaseUnionCallBack.PaymentOrderSuccess();
    }

    public void onActivityResultPay(int requestCode, int resultCode, Intent data) {
        // Results go to the helper matching the last driver id, and only if Pay created that
        // helper; every other id, including the JD one, is ignored.
        if (did != null && did.contains(DRIVERID_WXPAY_H5)) {
            if (mMIDOfficialPayWXpayH5 != null) {
                mMIDOfficialPayWXpayH5.onActivityResult(requestCode, resultCode, data);
            }
        } else if (did != null && did.contains(DRIVERID_QQPAY_H5)) {
            if (mMIDOfficialPayQQPay != null) {
                mMIDOfficialPayQQPay.onActivityResult(requestCode, resultCode, data);
            }
        } else if (did != null && did.contains(DRIVERID_JDPAY)) {
            // 京东支付无需处理返回结果
        }
    }
}
