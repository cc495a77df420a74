/*
 * Runs a WeChat H5 payment started from the official payment web view. Pay opens a ready deeplink
 * from the channel data straight away. If there is none, it passes mweb_url and Referer to
 * MIDOfficialPayWXpayH5Net, whose callback stores the returned deeplink and posts message 0 so
 * that mHandler opens it. The app is launched with startActivityForResult. onActivityResult
 * reports only that the order was placed, because no status query follows. The deeplink field and
 * the isActivityResult gate are shared across these steps.
 */
package com.velnedor.sdk.base.Pay.Official;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDOfficialPayWXpayH5 {

    /**
     * Rebuilt on each Pay, so its callback and URL belong to the current payment.
     */
    private MIDOfficialPayWXpayH5Net mMIDOfficialPayWXpayH5Net;
    private Boolean isActivityResult                                            = true;
    public MIDOfficialPayWebView      mMIDOfficialPayWebView;

    /**
     * Overwritten only when a deeplink key is present, either in the channel data or in the server
     * reply.
     */
    private String      deeplink;
    public void Pay(JSONObject  data,MIDOfficialPayWebView pWebView)
    {
        mMIDOfficialPayWebView                                  = pWebView;
        isActivityResult                                        = true;

        Logs.i("MIDBaseSDKLog"," MIDOfficialPayWXpayH5 Pay data =  "+data);

        MIDBaseDataCollector.getInstance().getChargeInfo().setChannelData(data);
        mMIDOfficialPayWXpayH5Net                               = null;
        mMIDOfficialPayWXpayH5Net                               = new MIDOfficialPayWXpayH5Net(MIDBaseDataCollector.getInstance().getmActivity(),mPay_WXpayH5_Net_callback);
        try {

            if(MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().has("deeplink")) {
                deeplink                                        =   MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().getString("deeplink");
            }

            if (!MIDSDKUtils.isEmpty(deeplink)) {
                Logs.i("MIDBaseSDKLog"," MIDOfficialPayWXpayH5 Pay data payWechat ");
                payWechat();
            } else
            {
                // getString throws when mweb_url or Referer is absent. That goes to the catch,
                // which reports PaymentFail(-4) with the prop id.
                String mweb_url                                 = MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().getString("mweb_url");
                String Referer                                  = MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().getString("Referer");
                if (!MIDSDKUtils.isEmpty(mweb_url) && !MIDSDKUtils.isEmpty(Referer))
                {
                    MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
                            MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_pay_prepareing"),
                            false);

                    // Asynchronous: the outcome arrives later through mPay_WXpayH5_Net_callback,
                    // after closeDialog below has already run.
                    mMIDOfficialPayWXpayH5Net.GetWeichatH5Deeplink( mweb_url,MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId(),Referer);

                } else {
                    // With no deeplink and without both H5 fields, the payment fails through
                    // mHandler with code 102.
                    isActivityResult = false;
                    mHandler.sendEmptyMessage(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("MIDBaseSDKLog", "Analysis_ChargrInfo, e == " + e);
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror"),
                    Toast.LENGTH_SHORT);
            isActivityResult = false;
            MIDBaseUnionCallBack.PaymentFail(-4,"",MIDBaseDataCollector.getInstance().getChargeInfo().getPropId());
        }
        closeDialog();
    }

    private void payWechat() {
        // Checked again because the handler path reaches this point with whatever the server reply
        // left in deeplink. An empty value gives PaymentFail(100).
        if (MIDSDKUtils.isEmpty(deeplink)) {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_paydatanull"),
                    Toast.LENGTH_SHORT);
            isActivityResult = false;
            MIDBaseUnionCallBack.PaymentFail(100);
        }
        else
        {
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(deeplink));
                MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(intent,ActivityResultRequestCode);
            }catch (Exception e){
                e.printStackTrace();
                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                        MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_wechatdisable"),
                        Toast.LENGTH_SHORT);
                isActivityResult = false;
                MIDBaseUnionCallBack.PaymentFail(-4);
            }
        }
    }


    /**
     * Differs from the QQ flow's 21100, so each class reacts only to the activity it launched.
     */
    private final int ActivityResultRequestCode                                 = 21000;
    /**
     * The result code and data are not examined: any return with this request code, while the gate
     * is open, counts as an order placed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获取到返回值  之前  要拦截 确保 1.是本次点击发出的0 2.页面没有跳转
        if (requestCode == ActivityResultRequestCode && isActivityResult) {

            isActivityResult = true;
            MIDLoading.stop_Loading();
            MIDBaseUnionCallBack.PaymentOrderSuccess();  // 这里掉用成功  不会带有  回调信息
        }
    }



    /**
     * Called by the Net helper. Success parses a reply shaped like {"data":{"deeplink":...}} and
     * sends message 0, so payWechat runs through mHandler. Fail closes the gate and sends message
     * 2.
     */
    public MIDOfficialPayWXpayH5Net.Pay_WXpayH5_Net_callback mPay_WXpayH5_Net_callback   = new MIDOfficialPayWXpayH5Net.Pay_WXpayH5_Net_callback() {
        @Override
        public void Success(String jsondata) {
            try {
                JSONObject   mJSONObject                        = new JSONObject(jsondata);
                mJSONObject                                     = mJSONObject.getJSONObject("data");
                if(mJSONObject.has("deeplink")) {
                    deeplink                                    = mJSONObject.getString("deeplink");
                }
                mHandler.sendEmptyMessage(0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Fail(int flag, String msg) {
            isActivityResult = false;
            mHandler.sendEmptyMessage(2);
        }
    };

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds this
     * object.
     */
    private Handler        mHandler                                             = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logs.i("MIDBaseSDKLog", " MIDOfficialPayWXH5Pay Pay handleMessage msg.what = " + msg.what);
            switch (msg.what) {
                case 0:
                    Logs.i("MIDBaseSDKLog", " MIDOfficialPayWechatPay Pay handleMessage  0000 ");

                    payWechat();
                    break;
                case 1:
                    // 接口调用成功
                    MIDBaseUnionCallBack.PaymentSuccess();  // 这里掉用成功  不会带有  回调信息
                    break;
                case 2:
                    MIDBaseUnionCallBack.PaymentFail(102);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Needs the web view stored by Pay.
     */
    public void closeDialog(){
        mMIDOfficialPayWebView.closeDialog();
    }

}
