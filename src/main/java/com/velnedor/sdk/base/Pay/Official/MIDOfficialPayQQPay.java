/*
 * Runs a QQ payment started from the official payment web view. Pay reads a protocolUrl link from
 * the channel data and opens it with startActivityForResult. When that activity returns,
 * onActivityResult waits about three seconds on a worker thread and then calls QuerySSID.
 * QuerySSID sends an encrypted order query to the billing server and turns the answer into a
 * message for mHandler, which runs on the main looper. mHandler reports success or failure, or
 * shows a retry prompt that loops back into QuerySSID through createRunnable until the server
 * gives a definite answer or the user cancels.
 */
package com.velnedor.sdk.base.Pay.Official;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONObject;

public class MIDOfficialPayQQPay {

    //  官网  支付  QQ  接口

    private final int ActivityResultRequestCode                                 = 21100;
    /**
     * Gate for onActivityResult. Each Pay resets it to true, and every failure reported from Pay
     * or payQQ sets it to false, so a later activity result does not start a status query for a
     * payment that already failed.
     */
    private Boolean isActivityResult                                            = true;

    public  MIDOfficialPayWebView      mMIDOfficialPayWebView;


    /**
     * Holds the link taken from protocolUrl. It is overwritten only when the channel data has that
     * key; otherwise it keeps whatever an earlier Pay on this object stored.
     */
    private String      deeplink                                                ;


    /**
     * pWebView must be non-null, because closeDialog dereferences it on every path out of Pay.
     */
    public void Pay(JSONObject  data,MIDOfficialPayWebView pWebView)
    {
        mMIDOfficialPayWebView                                  = pWebView;
        isActivityResult                                        = true;
        Logs.i("MIDBaseSDKLog"," MIDOfficialPayQQPay Pay data =  "+data);
        // This loading view stays up after a successful launch. It is stopped later in
        // onActivityResult, or by the retry prompt in mHandler.
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
                MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"),
                false);
        // The channel data is stored on the shared charge info first, and the link is then read
        // back from that same object.
        MIDBaseDataCollector.getInstance().getChargeInfo().setChannelData(data);
        // 去支付
        try {

            if(MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().has("protocolUrl")) {
                deeplink                                =MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().getString("protocolUrl");
            }
            // A missing or empty link shows a parse-error toast and reports PaymentFail(-4), and
            // no app is opened.
            if (!MIDSDKUtils.isEmpty(deeplink)) {
                payQQ();
            }
            else
            {
                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                        MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror"),
                        Toast.LENGTH_SHORT);
                isActivityResult = false;
                MIDBaseUnionCallBack.PaymentFail(-4);
            }
        } catch (Exception e) {
            // A JSON error while reading the link is reported the same way as a missing link.
            e.printStackTrace();
            Logs.e("MIDBaseSDKLog", " Analysis_ChargrInfo, e == " + e);
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror"),
                    Toast.LENGTH_SHORT);
            isActivityResult = false;
            MIDBaseUnionCallBack.PaymentFail(-4);
        }
        // Runs on every path, including after a successful launch, so the web view dialog closes
        // as soon as the payment app has been started.
        closeDialog();
    }


    // QQ 支付 返回消息    结果处理
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获取到返回值  之前  要拦截 确保 1.是本次点击发出的0 2.页面没有跳转
        if (requestCode == ActivityResultRequestCode && isActivityResult) {
            isActivityResult = true;
            MIDLoading.stop_Loading();
            // The status query runs off the main thread. It waits 500 ms, posts a "querying"
            // loading view to the UI thread, waits 2500 ms more and then calls QuerySSID, about 3
            // s in all after returning from the app.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
                                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_querying"),
                                    false);
                        }
                    });
                    try {
                        Thread.sleep(2500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Logs.i("MIDBaseSDKLog", "MIDOfficialPayQQPay PAY  ActivityResult  QuerySSID ");
                    // The order id is read from the shared charge info at query time.
                    QuerySSID(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                }
            }).start();
        }
    }



    /**
     * Launches with request code 21100, the only code onActivityResult accepts. ACTION_VIEW lets
     * the system choose the app for the link. If no app can take it, the catch shows the
     * QQ-unavailable toast and reports PaymentFail(-4).
     */
    private void payQQ(){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(deeplink));
            MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(intent,ActivityResultRequestCode);
        }catch (Exception e){
            e.printStackTrace();
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_qqdisable"),
                    Toast.LENGTH_SHORT);
            isActivityResult = false;
            MIDBaseUnionCallBack.PaymentFail(-4);
        }
    }

    /**
     * Blocking network call, run only from worker threads by the callers shown. It reports back
     * only by sending message 1, 2 or 3 to mHandler.
     */
    private void QuerySSID(String pOrderId) {

        JSONObject mJSONObject = new JSONObject();
        JSONObject mCorejo = new JSONObject();
        JSONObject mOptionsjo = new JSONObject();
        try {
            mCorejo.put("interfaceId", "0003");
            // pCode is the service, channel, device-group and locale ids from local init data,
            // joined with no separator.
            mCorejo.put(
                    "pCode",
                    MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance()
                            .getLocalInitData().getServiceId()
                            + MIDBaseDataCollector.getInstance()
                            .getLocalInitData().getChannelId()
                            + MIDBaseDataCollector.getInstance()
                            .getLocalInitData().getDeviceGroupId()
                            + MIDBaseDataCollector.getInstance()
                            .getLocalInitData().getLocaleId()));
            mCorejo.put("netSource", "1");
            // The orderId sent here is read from the charge info, which is the same value every
            // caller passes in.
            mOptionsjo.put(
                    "orderId",
                    MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance()
                            .getChargeInfo().getOrderId()));


            mJSONObject.put("common", mCorejo);
            mJSONObject.put("options", mOptionsjo);
            Logs.i("MIDBaseSDKLog", "MIDOfficialPayQQPay query jsonstr == "
                    + mJSONObject.toString());

            // Uses the billing URL from network init data, and falls back to the local init value
            // when the network one is null.
            String url = MIDBaseDataCollector.getInstance().getNetInitData()
                    .getBillingUrl();
            if (url == null) {
                url             = MIDBaseDataCollector.getInstance()
                        .getLocalInitData().getInitBillingUrl();
            }
            url                 = url + "/webOffical/main.do";

            // 加密 json后 ，并 提交；同一密钥用于加密请求和解密结果
            String nhdata       = MIDSDKUtils.CreateSecretKey();
            // The body is form-style: jsonStr carries the JSON encrypted with the fresh key
            // nhdata, and dk carries nhdata passed through EncryptByDESFromdefKey.
            String parmdata = "jsonStr="
                    + MIDSDKUtils
                    .EncryptByDESFromStringKey(mJSONObject.toString(),
                            nhdata)
                    + "&"
                    + "dk="
                    + MIDSDKUtils.EncryptByDESFromdefKey(nhdata);

            MIDHttpGoHttp mMIDHttpGoHttp = new MIDHttpGoHttp(MIDBaseDataCollector.getInstance().getmActivity());
            // A null reply counts as an unknown outcome (message 3, retry prompt), not as a failed
            // payment.
            String queryresult  = mMIDHttpGoHttp.Get_HttpString(url,parmdata,true,true, MIDBaseDataCollector.getInstance().getNetHeader("encryptv1"),0);

            if(queryresult != null )
            {

                // Any decrypt or JSON error goes to the catch as message 3. So does a missing
                // status, reset or payCode field.
                queryresult = MIDSDKUtils.DecryptByDESFromStringKey(queryresult, nhdata);
                Logs.i("MIDBaseSDKLog", "result == " + queryresult);
                mJSONObject                                 = new JSONObject(queryresult);
                JSONObject quecomrec                        = mJSONObject.getJSONObject("common");
                int quecomstatus                            = quecomrec.getInt("status");
                int quecomreset                             = quecomrec.getInt("reset");

                JSONObject queoptionsrec                    = mJSONObject.getJSONObject("options");
                int queoptionpaycode                        = queoptionsrec.getInt("payCode");
                // Only status 0, reset 21000 and payCode 1 together count as success. For example,
                // status 0, reset 21000 and payCode 0 gives message 2, which reports
                // PaymentFail(102) with no retry.
                if (quecomstatus == 0 && quecomreset == 21000 && queoptionpaycode == 1)
                {
                    mHandler.sendEmptyMessage(1);
                }
                else {
                    mHandler.sendEmptyMessage(2);
                }
            }
            else
            {
                mHandler.sendEmptyMessage(3);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            mHandler.sendEmptyMessage(3);
        }

    }

    /**
     * Bound to the main looper, so callbacks and dialogs run on the UI thread even though
     * QuerySSID sends from worker threads.
     */
    private Handler        mHandler                                         = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Logs.i("MIDBaseSDKLog", " MIDOfficialPayQQPay Pay handleMessage msg.what = " + msg.what);
            switch (msg.what) {
                case 0:
                    Logs.i("MIDBaseSDKLog", " MIDOfficialPayQQPay Pay handleMessage  0000 ");
                    payQQ();
                    break;
                case 1:
                    MIDBaseUnionCallBack.PaymentSuccess();
                    break;
                case 2:
                    MIDBaseUnionCallBack.PaymentFail(102);
                    break;
                // Unknown outcome. It removes the loading view and lets the user choose between
                // querying again and giving up.
                case 3:
                    MIDLoading.stop_Loading();
                    MIDTip mIDTip = new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(),
                            false,
                            MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_query_retry"),
                            null,
                            MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_query"),
                            new MIDTip.OnTipClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    // 开始 查询
                                    MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
                                            MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_querying"),
                                            false);
                                    // A retry waits 3 s on a new thread before querying. Another
                                    // unknown outcome lands in this case again, so retries repeat
                                    // as long as the user keeps confirming.
                                    new Thread(createRunnable()).start();
                                }

                                // Cancelling ends the payment as failed, with the same code as a
                                // definite failure from the server.
                                @Override
                                public void onClickCancel() {
                                    //  提示 支付 失败
                                    MIDBaseUnionCallBack.PaymentFail(102);
                                }
                            });
                    mIDTip.show();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Each call returns a fresh Runnable, so every retry thread does its own 3 s wait.
     */
    private Runnable createRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                QuerySSID(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
            }
        };
    }

    /**
     * Needs Pay to have stored a web view first.
     */
    public void closeDialog(){
        mMIDOfficialPayWebView.closeDialog();
    }


}
