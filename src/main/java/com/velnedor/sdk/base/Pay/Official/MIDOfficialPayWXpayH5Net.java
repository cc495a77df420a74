/*
 * Fetches a WeChat H5 payment page and forwards it to the billing server to obtain a deeplink.
 * GetWeichatH5Deeplink records the page URL, points the inherited Url at the billing deeplink
 * endpoint and calls GetData. GetData loads the page with OkHttp, sending the given Referer and
 * the device user agent. When the page arrives, its body and headers are URL-encoded into a JSON
 * body and sent with the inherited startTask on the main looper, and the server's reply is handled
 * in Response. Outcomes reach the caller through the callback given to the constructor.
 */
package com.velnedor.sdk.base.Pay.Official;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDOfficialPayWXpayH5Net extends MIDHttpBase
{
    /**
     * The page URL to load. Each GetWeichatH5Deeplink call sets it before IsUrl checks it.
     */
    protected  String                                       wechatUrl;
    protected  String                                       message;

    protected Pay_WXpayH5_Net_callback              mCallback;
    protected Context                               mContext;
    protected OkHttpClient                          mOkHttpGETClient;
    /**
     * Success receives the raw reply text from the billing server. Fail receives a code (100 for a
     * missing URL, 106 for a failed fetch or an empty reply) and a localized message.
     */
    public interface Pay_WXpayH5_Net_callback {
        public void Success(String orderData);

        public void Fail(int flag, String msg);
    }

    public MIDOfficialPayWXpayH5Net(Context pcontext, Pay_WXpayH5_Net_callback callback) {
        super(pcontext);
        mCallback                                           = callback;
        mContext                                            = pcontext;

    }

    /**
     * A null URL reports Fail(100) before any request is made.
     */
    protected boolean IsUrl() {
        if (wechatUrl == null || wechatUrl == "") {
            mCallback.Fail(100, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"));
            return false;
        } else
            return true;
    }


    /**
     *  获取移动端支付链接
     *  结果由回调函数返回
     */
    public void GetWeichatH5Deeplink(String mweburl,String OrderId,String Referer) {
        wechatUrl                                           = mweburl;
        if (!IsUrl())
            return;
        Logs.i("MIDBaseSDKLog", " GetWeichatH5Deeplink  Referer = "+Referer);
        Url                                                 = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl();
        Url                                                 = Url + "/api/v2/sdk/order/weixin/deeplink";
        Logs.i("MIDBaseSDKLog", " wechat this.Url = "+this.Url);
        // Stored on the inherited encryptType field before startTask is reached.
        this.encryptType                                    = "unencrypted,logged";
        GetData(OrderId,Referer);
    }

    @Override
    protected boolean Response(String orderData) {
        Logs.i("MIDBaseSDKLog", " Pay_WXpayH5_Net Response  data = " + orderData);
        // A null or empty reply gives Fail(106). Anything else is passed on unparsed, and the
        // caller extracts data.deeplink from it.
        if (orderData != null && orderData.length()>0) {
            mCallback.Success(orderData);
            return true;
        }
        mCallback.Fail(106, MIDRhelperUtil.getString(mContext, "midbase_tip_prasecharginfoerror"));
        return false;
    }

    /**
     * The return value is always the empty string; results arrive only through mCallback. An
     * exception while building the request is only printed.
     */
    private String GetData(final String OrderId,String Referer) {
        try {
            MIDHttpGoHttp mMIDHttpGoHttp                    = new MIDHttpGoHttp(mContext);
            HashMap<String, String> headerMap               = new HashMap<>();
            //  通用类型
            headerMap.put("Content-Type", "text/plain");
            String mdata = MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_ua");
            if(!MIDSDKUtils.isEmpty(mdata))
            {
                headerMap.put("User-Agent", mdata);
            }

            headerMap.put("Referer", Referer);
            // A new client is built per call. The request is enqueued, so this method returns
            // before the page has loaded.
            mOkHttpGETClient                                = new OkHttpClient.Builder()
                    .build();

            Request request                                 = new Request.Builder()
                    .url(wechatUrl)
                    .headers(Headers.of(headerMap))
                    .get()
                    .build();
            mOkHttpGETClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mCallback.Fail(106, MIDRhelperUtil.getString(mContext, "midbase_tip_prasecharginfoerror"));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on an OkHttp worker thread. The body can be read only once, so it is
                    // kept in a local for the posted task.
                    final String body                       = response.body().string();
                    final String headers                    = response.headers().toString();
                    Logs.i("MIDBaseSDKLog", "---body onResponse"+body);
                    Logs.i("MIDBaseSDKLog", "---headers onResponse"+headers);

                    // startTask is posted through the collector's getThreadMainLooper handler
                    // instead of being called from the OkHttp thread.
                    MIDBaseDataCollector.getInstance().getThreadMainLooper().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try {
                                JSONObject data = new JSONObject();
                                data.put("orderId", OrderId);
                                // The body and headers are URL-encoded as UTF-8 before going into
                                // the JSON. Java always supports UTF-8, so the rethrown
                                // UnsupportedEncodingException does not occur in practice.
                                data.put("pageBodySource", URLEncoder.encode(body,"UTF-8"));
                                data.put("pageHeaderSource", URLEncoder.encode(headers,"UTF-8"));
                                startTask(Url, data.toString(), false, true);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            } catch (UnsupportedEncodingException e) {
                                throw new RuntimeException(e);
                            }

                        }
                    });

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
