/*
 * Drives in-game purchases through a single shared instance: a direct purchase from a product
 * object, a purchase from a scanned QR payload, gift-code redemption and pre-order reward claims.
 * Both order paths clear the shared charge info, run their checks, and ask the server for an order
 * through a helper whose listener fires start and then a result. A parsed order is stored in
 * MIDBaseDataCollector. It then goes to the channel payment when its charge type is "1" or the
 * emulator switch is on, and to the official payment otherwise. Every rejection reports through
 * MIDBaseUnionCallBack.PaymentFail or an on-screen tip.
 */
package com.velnedor.sdk.base.Pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDProduct;
import com.velnedor.sdk.base.Listener.MIDBaseGiftCodeListener;
import com.velnedor.sdk.base.Listener.MIDBaseReceivePreRewardListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.Pay.Official.MIDOfficialPay;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.bean.MIDChargeInfo;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the context captured at creation, the last direct-purchase product and the prop id of the
 * current QR order. The anonymous listeners read these fields when server replies arrive.
 */
public class MIDPayEntry {

    /**
     * Comes from the first getInstance call only and is used for toasts, dialogs and the helper
     * objects built per request.
     */
    private Context mContext;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private static volatile  MIDPayEntry instance;
    /**
     * Server result codes that, with status 0, make a failed order show the server's description
     * in a dialog instead of a toast.
     */
    private static final String MIDCreateOrder_Fail_TipCode_0="50223101";
    private static final String MIDCreateOrder_Fail_TipCode_8="50223102";
    private static final String MIDCreateOrder_Fail_TipCode_16="50223103";

    /**
     * Any failure code starting with this prefix is handled like the three exact codes above.
     */
    private static final String MIDCreateOrder_Fail_TipCode_start="50298";
    /**
     * Set at the start of MIDPayFormSdk, before any check, so it holds the most recent product
     * even when that purchase was rejected.
     */
    private MIDProduct mProduct;
    /**
     * Written while a QR payload is parsed and read again in the response callback. A second QR
     * order started before the first reply overwrites the value the first callback uses.
     */
    private String mPropId="";

    private MIDPayEntry(Context context){
        this.mContext = context;
    }

    /**
     * The context passed on later calls is ignored once the instance exists, because the
     * constructor runs only once.
     */
    public static MIDPayEntry getInstance(Context context) {
        if (instance == null) {
            synchronized (MIDPayEntry.class) {
                if (instance == null) {
                    instance = new MIDPayEntry(context);
                }
            }
        }
        return instance;
    }

    /**
     * 游戏直充
     * @param product
     */
    public void MIDPayFormSdk(final MIDProduct product, final boolean paymentType) {
        // Calls product.toString() first, so a null product throws here before any check or
        // callback.
        Logs.i("MIDBaseSDKLog", "MIDPayFormSdk product == " + product.toString());

        mProduct = product;
        // Clears the previous order so no later code can act on a stale charge info if this
        // request is rejected.
        MIDBaseDataCollector.getInstance().setChargeInfo(null);

        // Each early return below reports PaymentFail with code 100. This first check passes an
        // empty product id, and the later ones pass the real id.
        if (MIDSDKUtils.isEmpty(product.getProductId()) || MIDSDKUtils.isEmpty(product.getProductName())) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_pbiderror"), Toast.LENGTH_SHORT);
            MIDBaseUnionCallBack.PaymentFail(100,"","");
            return;
        }
        // When there is no network, no failure is reported here. The dialog's buttons report it
        // when the user taps one.
        if (!MIDPhoneState.getInstance().NetworkIsAvailable(mContext)) {
            OpennetworkTip(product.getProductId());
            MIDBaseDataCollector.isIsExecutePay = false;
            return;
        }
        if(!MIDBaseDataCollector.getInstance().isLogin()){
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_useriderror"), Toast.LENGTH_SHORT);
            MIDBaseUnionCallBack.PaymentFail(100,"",product.getProductId());
            return;
        }

        // Payment needs role info with a player id, role name and server id, which the game sets
        // before it buys.
        if(MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getRoleInfo().getPlayerid())
                || MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName())
                || MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getRoleInfo().getServerid())){
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_setgameinfoerror"), Toast.LENGTH_SHORT);
            MIDBaseUnionCallBack.PaymentFail(100,"",product.getProductId());
            return;
        }

        // Only game role login type 1 is accepted for payment.
        if (MIDBaseDataCollector.getInstance().getGameRoleLoginType() != 1) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_gameinfologin_noset"), Toast.LENGTH_SHORT);
            MIDBaseUnionCallBack.PaymentFail(100,"",product.getProductId());
            return;
        }

        // For an account whose user type check fails, with the pay-upgrade switch at "1" and the
        // sandbox switch at "0", the binding page opens instead. Its close callback only logs, so
        // nothing here restarts the purchase after binding.
        if (!MIDAccount.checkUserType() && "1".equals(MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeSwitch())&&"0".equals(MIDBaseDataCollector.getInstance().getNetInitData().getSandBoxSwitch())) {
            MIDAccount.BindAccountPAY( mContext, new MIDJsWebviewBase.MID_Webview_Base_Close_callback() {
                @Override
                public void Close_Webview() {
                    Logs.i("MIDBaseSDKLog", "MIDPayFormSdk product == " + product.toString());
                }
            });
            return;
        }



        // Uses the product's level when it is non-empty and falls back to the stored role info.
        // For example, a product level of "" with a stored level of "35" sends "35". The VIP level
        // on the next line is chosen the same way.
        String Lv= MIDSDKUtils.isEmpty(product.getRoleLv())?MIDBaseDataCollector.getInstance().getRoleInfo().getRoleLv():product.getRoleLv();
        String LvVip= MIDSDKUtils.isEmpty(product.getRoleVipLv())?MIDBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv():product.getRoleVipLv();
        // Note the argument order: getBuyNum is passed both as the third and as the tenth
        // argument, and the levels come after the listener.
        new MIDChargeCreateOrder(mContext).start_getChargeInfo_new(
                product.getProductId(), product.getProductName(), product.getBuyNum(),
                product.getProductDesc(), product.getPrice(), product.getCurrencyType(),
                product.getExtension(), product.getGamedDeliverUrl(), product.getCurrency(),
                product.getBuyNum(),
                new MIDChargeCreateOrder.GetChargeInfo_Listener() {

                    @Override
                    public void start() {
                        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_pay_prepareing"), false);
                    }

                    @Override
                    public void GetChargeInfo_Res(int status, String code, String des, JSONObject res) {
                        // The loading view shown in start() is closed first, so every branch below
                        // runs without it.
                        MIDLoading.stop_Loading();
                        // Status 1 is the only success. Any other status ends in PaymentFail 102
                        // at the end of the else branch.
                        if (status == 1) {
                            // The parser can return null for a reply it cannot read, and the check
                            // below treats that as a failed order.
                            MIDBaseDataCollector.getInstance().setChargeInfo(MIDChargeInfo.praseToChargeInfo(product.getProductId(), product.getCurrencyType(), paymentType, res));
                            if(MIDBaseDataCollector.getInstance().getChargeInfo()==null){
                                Logs.i("MIDBaseSDKLog", " 解析支付协议失败");
                                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail",
                                        "SDK下单失败",
                                        "支付",
                                        "支付",
                                        " 解析支付协议失败 res:"+res);
                                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror"), Toast.LENGTH_SHORT);
                                MIDBaseUnionCallBack.PaymentFail(100,"",product.getProductId());
                                return;
                            }else{
                                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_success",
                                        "SDK下单成功",
                                        "支付",
                                        "支付",
                                        " 下单成功 orderid:"+MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                                // Overwrites the parsed order's display fields with the caller's
                                // product values. Unit gets the buy count and virtual coin gets
                                // the currency, as written.
                                MIDBaseDataCollector.getInstance().getChargeInfo().setPropName(product.getProductName());
                                MIDBaseDataCollector.getInstance().getChargeInfo().setPropCount(product.getBuyNum());
                                MIDBaseDataCollector.getInstance().getChargeInfo().setPropDes(product.getProductDesc());
                                MIDBaseDataCollector.getInstance().getChargeInfo().setVirtualCoinUnit(product.getBuyNum());
                                MIDBaseDataCollector.getInstance().getChargeInfo().setVirtualCoin(product.getCurrency());
                                // Chooses the payment route: charge type "1" or the emulator
                                // switch sends the order to the channel manager, and every other
                                // type goes to the official payment with an empty second argument.
                                if(MIDBaseDataCollector.getInstance().getChargeInfo().getChargeType().equals("1")
                                        || MIDPayEntry.this.MIDYYBMNQForIOSPay() ){
                                    // The channel data must parse before Pay() is called.
                                    // Otherwise the toast and PaymentFail 100 follow, and the
                                    // channel is never invoked.
                                    if(MIDChannelsManage.getInstance().Analysis_ChargrInfo(MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData())){
                                        MIDChannelsManage.getInstance().Pay();
                                    }else{
                                        Logs.i("MIDBaseSDKLog", " 解析支付协议失败");
                                        MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror"), Toast.LENGTH_SHORT);
                                        MIDBaseUnionCallBack.PaymentFail(100,"",product.getProductId());
                                    }
                                }else{
                                    MIDOfficialPay.getInstance().startPay(MIDBaseDataCollector.getInstance().getmActivity(), "");
                                }
                            }
                        } else {
                            Logs.i("MIDBaseSDKLog", " 解析支付协议失败");
                            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail",
                                    "SDK下单失败",
                                    "支付",
                                    "支付",
                                    " 解析支付协议失败 res:"+res);
                            // Only status 0 shows anything to the user. Other non-1 statuses fall
                            // straight to the PaymentFail 102 report.
                            if(status==0){
                                // For example, code "5029801" matches by prefix and gets the
                                // dialog, while code "123" gets the toast with the description and
                                // code appended.
                                if(MIDCreateOrder_Fail_TipCode_0.equals(code)||MIDCreateOrder_Fail_TipCode_8.equals(code)||MIDCreateOrder_Fail_TipCode_16.equals(code)||code.startsWith(MIDCreateOrder_Fail_TipCode_start)){
                                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail",
                                            "SDK下单失败",
                                            "支付",
                                            "支付"," 服务端返回限制 res:"+res);
                                    // Both dialog handlers are empty, so either button only closes
                                    // the tip.
                                    MIDTip midTip = new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(),true, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_cancel"), des, new MIDTip.OnTipClickListener() {
                                        @Override
                                        public void onClickConfirm() {

                                        }

                                        @Override
                                        public void onClickCancel() {

                                        }
                                    });
                                    midTip.show();
                                }else{
                                    MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror") + " " + des + " code:" + code, Toast.LENGTH_SHORT);
                                }
                            }
                            // Reported for every non-1 status, after any tip has been shown.
                            MIDBaseUnionCallBack.PaymentFail(102,"",product.getProductId());
                        }
                    }
                }, Lv,LvVip);

    }
    /**
     * Posts to the UI thread because it is called from both UI code and network callbacks. It
     * stops any loading view, then shows the text in a dialog with a confirm button and a null
     * cancel label.
     */
    private void MIDPayErrorTip(final String ErrorDesc){
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDLoading.stop_Loading();
                MIDTip midTip = new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(),true, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"), null, ErrorDesc, new MIDTip.OnTipClickListener() {
                    @Override
                    public void onClickConfirm() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                midTip.show();
            }
        });
    }
    /**
     * 扫码支付下单
     * @param jsonData
     * @param QRCodeTokenId
     */
    public void MIDPayFormSdkQrcode(final JSONObject jsonData, final String QRCodeTokenId) {
        // Hops to the UI thread before the checks and dialogs in MIDPayFormSdkQrcode_Main run,
        // whichever thread the caller is on.
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDPayFormSdkQrcode_Main(jsonData,QRCodeTokenId);
            }
        });
    }

    private void MIDPayFormSdkQrcode_Main(JSONObject jsonData, String QRCodeTokenId) {
        Logs.i("MIDBaseSDKLog", "MIDPayFormSdkQrcode jsonData == " + jsonData +" QRCodeTokenId:"+QRCodeTokenId);

        // The login check runs before the old charge info is cleared, so a rejected call while
        // logged out leaves the previous order in place.
        if(!MIDBaseDataCollector.getInstance().isLogin()){
            MIDPayErrorTip(MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_nologin"));
            return;
        }
        MIDBaseDataCollector.getInstance().setChargeInfo(null);
        JSONObject StartQrCodeTokenIdSwitchJsonObject=new JSONObject();
        try {
            JSONObject options=jsonData.getJSONObject("options");
            JSONObject common=jsonData.getJSONObject("common");
            // Rewrites the scanned request in place: the interface id, local channel id, token and
            // device code are added to the common and options objects, which are then sent as the
            // request body.
            common.put("interfaceId", "0014");
            common.put("channelId",MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId());
            options.put("QRCodeTokenId",QRCodeTokenId);
            options.put("devicepCode",MIDBaseDataCollector.getInstance().getPcode());
            String QRserviceId=common.getString("serviceId");
            // The scanned service id is cut to its first 8 characters. For example, "1234567890"
            // becomes "12345678", while "1234" stays as it is.
            QRserviceId=QRserviceId.length()>8?QRserviceId.substring(0,8):QRserviceId;
            String QRlocaleId=common.getString("localeId");
            String QRuserId=options.getString("userId");
            String QRdeviceType=options.getString("deviceType");
            // Kept in a field because the response callback needs the prop id for its PaymentFail
            // reports and for parsing.
            mPropId=options.getString("propId");
            String serviceId=MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId().substring(0,8);
            Logs.i("MIDBaseSDKLog", " QRserviceId:" + QRserviceId +" serviceId:"+serviceId);

            // Only device type "0000" is accepted. Any other value stops with the device-type tip.
            if(!"0000".equals(QRdeviceType)){
                MIDPayErrorTip(MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_deviceType"));
                return;
            }
            // Only the first 8 characters of the two service ids are compared, so "12345678ab" and
            // "12345678cd" count as a match. A shorter scanned id is compared whole and fails. The
            // local id must be at least 8 characters long, or substring throws
            // StringIndexOutOfBoundsException, which this catch does not handle.
            if(!serviceId.equals(QRserviceId)||!QRlocaleId.equals(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId())){
                MIDPayErrorTip(MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_serviceId"));
                return;
            }
            // The scanned order must belong to the user who is currently logged in.
            if(!QRuserId.equals(MIDBaseDataCollector.getInstance().getUserInfo().getUserID())){
                MIDPayErrorTip(MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_userId"));
                return;
            }
            StartQrCodeTokenIdSwitchJsonObject.put("common",common);
            StartQrCodeTokenIdSwitchJsonObject.put("options",options);

        } catch (JSONException e) {
            e.printStackTrace();
            MIDPayErrorTip(MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror"));
            return;
        }
       // A placeholder order marked as QR payment is stored before the request, so the shared
       // charge info carries the QR flag and prop id while the request is in flight.
       MIDChargeInfo mChargeInfo=new MIDChargeInfo();
        mChargeInfo.setQRCodePayment(true);
        mChargeInfo.setPropId(mPropId);
        MIDBaseDataCollector.getInstance().setChargeInfo(mChargeInfo);
        new MIDChargeGetChargeInfo(mContext).start_getChargeInfo_qrcode(StartQrCodeTokenIdSwitchJsonObject, new MIDChargeGetChargeInfo.GetChargeInfo_Listener() {

            @Override
            public void start() {
                MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"),false);
            }

            @Override
            public void GetChargeInfo_Res(int status, int code, String des, JSONObject res) {
                MIDLoading.stop_Loading();
                // This endpoint signals success with code 21000 and status 0, unlike the direct
                // path, which uses status 1.
                if (code == 21000&&status==0) {
                    MIDBaseDataCollector.getInstance().setChargeInfo(MIDChargeInfo.praseToChargeInfo(mPropId,"",true,res));
                    if(MIDBaseDataCollector.getInstance().getChargeInfo()==null){
                        Logs.i("MIDBaseSDKLog", " 解析支付协议失败");
                        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail",
                                "SDK下单失败",
                                "支付",
                                "支付",
                                " 扫码支付 解析支付协议失败 res:"+res);
                        MIDBaseUnionCallBack.PaymentFail(100,"",mPropId);
                        return;
                    }else{
                        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_success",
                                "SDK下单成功",
                                "支付",
                                "支付",
                                " 下单成功 orderid:"+MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                        Logs.i("MIDBaseSDKLog", " MIDPayFormSdkQrcode GetChargeInfo_Res ChargeInfo："+MIDBaseDataCollector.getInstance().getChargeInfo().toString());
                        // Scanned orders carry no description or coin data, so these fields are
                        // blanked before the payment route is chosen in the same way as the direct
                        // path.
                        MIDBaseDataCollector.getInstance().getChargeInfo().setPropDes("");
                        MIDBaseDataCollector.getInstance().getChargeInfo().setVirtualCoinUnit("");
                        MIDBaseDataCollector.getInstance().getChargeInfo().setVirtualCoin("");
                        if(MIDBaseDataCollector.getInstance().getChargeInfo().getChargeType().equals("1")
                                || MIDPayEntry.this.MIDYYBMNQForIOSPay() ){
                            if(MIDChannelsManage.getInstance().Analysis_ChargrInfo(MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData())){
                                MIDChannelsManage.getInstance().Pay();
                            }else{
                                Logs.i("MIDBaseSDKLog", " 解析支付协议失败");
                                MIDBaseUnionCallBack.PaymentFail(100,"",mPropId);
                            }
                        }else{
                            MIDOfficialPay.getInstance().startPay(MIDBaseDataCollector.getInstance().getmActivity(), "");
                        }
                    }

                } else {
                    Logs.i("MIDBaseSDKLog", " 解析支付协议失败 错误信息:"+des);
                    // Status -1 skips the tracking event but still shows the server's description
                    // in a dialog.
                    if(status!=-1){
                        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail",
                                "SDK下单失败",
                                "支付",
                                "支付",
                                " 扫码 解析支付协议失败 res:"+res);
                    }
                    MIDPayErrorTip(des);

                }
                // Runs after both the success and failure branches, so the pay-in-progress flag is
                // released once the QR reply is handled.
                MIDBaseDataCollector.isIsExecutePay = false;
            }
        });
    }
    /**
     * Static and never reset in this class, so once the switch reads as on, it stays on for the
     * life of the process.
     */
    public static boolean isYYBMNQIOSPay=false;
    //应用宝IOS模拟器渠道逻辑单独处理
    private boolean MIDYYBMNQForIOSPay(){
        Logs.i("MIDBaseSDKLog", " 应用宝模拟器渠道单独处理");
        // Only a true result is cached. A false result reads the preferences and package meta-data
        // again on every call.
        if(isYYBMNQIOSPay){//结果缓存在内存中
            return true;
        }
        // A stored channel id of "2001" always disables the emulator route, before the manifest is
        // consulted.
        String MIDYYBMNQChannelId= (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),"mid_yybmnq_channelid","");
        if("2001".equals(MIDYYBMNQChannelId)){
            return false;
        }
        ApplicationInfo appInfo =null;
        try {
            appInfo = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager().getApplicationInfo(MIDBaseDataCollector.getInstance().getmActivity().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The switch lives in the application's manifest meta-data. A missing key or an empty
        // value counts as off.
        Object YYBMNQIOSPayObject = appInfo.metaData == null ? null : appInfo.metaData.get("yybmnq_ios_pay_switch");
        if (YYBMNQIOSPayObject==null){//meta中没有配置该值
            return false;
        }
        String YYBMNQIOSPayString=YYBMNQIOSPayObject.toString();
        if(MIDSDKUtils.isEmpty(YYBMNQIOSPayString)){//meta中没有配置该值
            return false;
        }else{
            // Only the exact value "0" turns the route on. For example, "1" or "false" leave it
            // off.
            if("0".equals(YYBMNQIOSPayString)){//走IOS模拟器渠道支付逻辑

                Logs.i("MIDBaseSDKLog", " 应用宝模拟器渠道IOS支付");
                isYYBMNQIOSPay=true;
                return true;
            }else{
                return false;
            }
        }
    }
    /**
     * 请求礼包兑换
     * @param giftCode 礼包兑换码
     * @param giftExchUrl 礼包兑换回调地址
     * @param gift_expands 礼包兑换需要扩展的参数
     * @param listener 礼包兑换回调函数
     */
    public void MIDPayExchangeGiftCode(String giftCode, String giftExchUrl, final String gift_expands, final MIDBaseGiftCodeListener listener) {
        // An empty code fails immediately with -1 and a localized message, with no request made.
        if (MIDSDKUtils.isEmpty(giftCode)) {
            Logs.f("MIDBaseSDKLog", " giftCode is null, 请输入正确的兑换码");
            listener.GiftCodeFail(-1, MIDRhelperUtil.getString(mContext, "midbase_libao_code_null"));
            return;
        }

        // Wraps the caller's listener so the loading view is stopped before either result is
        // forwarded unchanged.
        new MIDGiftExchange(mContext).MIDPayExchangeGiftCode(giftCode, giftExchUrl, gift_expands, new MIDBaseGiftCodeListener() {

            @Override
            public void GiftCodeFail(int code, String msg) {
                MIDLoading.stop_Loading();
                Logs.f("MIDBaseSDKLog", " GiftCodeFail code = " + code + " msg: " + msg);
                listener.GiftCodeFail(code, msg);
            }

            @Override
            public void GiftCodeSuccess(String giftid, String extendParams) {
                MIDLoading.stop_Loading();
                listener.GiftCodeSuccess(giftid, extendParams);
            }
        });
    }

    /**
     * 请求领取预约礼包
     * @param maTypes   游戏的预约礼包类型ID
     * @param giftRevUrl  预约领取回调地址
     * @param gift_expands  预约领取需要扩展的参数
     * @param listener  预约领取回调函数
     */
    public void MIDPayReceivePreReward(String maTypes,  String giftRevUrl, String gift_expands, final MIDBaseReceivePreRewardListener listener) {
        // The inputs are sent as a debug event before validation, so even a rejected call is
        // recorded.
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("ReceivePreReward",
                "领取预约奖励", "debug", "调试日志", "start MIDPayReceivePreReward preType : " +
                        maTypes + " url : " + giftRevUrl + " extendParams : " + gift_expands);
        // Empty types fail with -1 and an empty message, with no request made.
        if (MIDSDKUtils.isEmpty(maTypes)) {
            Logs.f("MIDBaseSDKLog", " preType is null, 请输入正确的预约类型");
            listener.MIDBaseReceivePreRewardFail(-1, "");
            return;
        }

        new MIDChargeGetChargeInfo(mContext).startReceivePreReward(maTypes, giftRevUrl, gift_expands, new MIDChargeGetChargeInfo.GetChargeInfo_Listener() {

            @Override
            public void start() {
                MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"), false);
            }

            @Override
            public void GetChargeInfo_Res(int status, int code, String des, JSONObject res) {
                MIDLoading.stop_Loading();
                MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("ReceivePreReward",
                        "领取预约奖励", "debug", "调试日志", "start MIDPayReceivePreReward status : " +
                                status + " code : " + code + " des : " + des + " res : " + res);
                // Success follows the same rule as the QR order: code 21000 with status 0. The
                // listener then gets 0 and an empty message, and any other reply forwards the
                // server's code and description.
                if (code == 21000&&status==0) {
                    Logs.fi("MIDBaseSDKLog", " MIDBaseReceivePreRewardSuccess ,code = 0 ");
                    listener.MIDBaseReceivePreRewardSuccess(0, "");
                } else {
                    Logs.fi("MIDBaseSDKLog", " MIDBaseReceivePreRewardFail ,code = " + code + " des: " + des);
                    listener.MIDBaseReceivePreRewardFail(code, des);
                }
            }
        });
    }

    /**
     * 网络配置弹框
     */
    private void OpennetworkTip(final String pbid) {
        // Builds the dialog shown when the network is missing. Both buttons report PaymentFail 100
        // with the product id, and the positive one also opens the wireless settings screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("");
        builder.setMessage(MIDRhelperUtil.getString(mContext, "midbase_tip_opennetwork"));
        builder.setPositiveButton(MIDRhelperUtil.getString(mContext, "midbase_dialog_open"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                MIDBaseUnionCallBack.PaymentFail(100,"",pbid);
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(intent,0);
            }
        });
        builder.setNegativeButton(MIDRhelperUtil.getString(mContext, "midbase_dialog_cancel"), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                MIDBaseUnionCallBack.PaymentFail(100,"",pbid);
            }
        });

        // Consumes Back, Menu and Search so the dialog cannot be dismissed without choosing a
        // button.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || KeyEvent.KEYCODE_MENU == keyCode
                        || KeyEvent.KEYCODE_SEARCH == keyCode) {
                    return true;
                }
                return false;
            }
        });
        // Together with the key listener, this guarantees that the only way out is a button, so
        // PaymentFail is always reported once the user closes the dialog.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Returns the product from the last MIDPayFormSdk call, or null before the first one.
     */
    public MIDProduct getmProduct() {
        return mProduct;
    }
}
