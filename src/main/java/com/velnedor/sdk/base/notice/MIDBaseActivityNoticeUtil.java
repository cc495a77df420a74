/*
 * Sends the encrypted activity-notice request to the configured initGscUrl and turns the reply
 * into one of two listener callbacks. getData builds a JSON body with interface id 1001 and token,
 * server, channel, locale, device-group and MAC values from MIDBaseDataCollector. It encrypts that
 * body with the DES helper and hands it to the inherited startTask as the form field jsonStr.
 * Response, overriding the base class hook, decrypts and parses the reply and dispatches it to the
 * listener saved by the latest getData call.
 */
package com.velnedor.sdk.base.notice;

import android.content.Context;
import android.text.TextUtils;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求活动公告逻辑
 */
public class MIDBaseActivityNoticeUtil extends MIDHttpBase {
    private Listener mListener;
    /**
     * Lazily created with double-checked locking; volatile makes the fully built instance visible
     * to other threads, and the context from the first getInstance call is the one kept.
     */
    private static volatile MIDBaseActivityNoticeUtil instance;

    public interface Listener {
        void isnothave(org.json.JSONObject jsonObject);

        void ishave(org.json.JSONObject jsonObject);
    }

    public static MIDBaseActivityNoticeUtil getInstance(Context mContext) {
        if (instance == null) {
            synchronized (MIDBaseActivityNoticeUtil.class) {
                if (instance == null) {
                    instance = new MIDBaseActivityNoticeUtil(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * Public, so separate instances can also be built outside the shared one.
     */
    public MIDBaseActivityNoticeUtil(Context mContext) {
        super(mContext);
    }

    public void getData(Listener listener) {
        // A null listener or an empty initGscUrl returns before any request, and in those cases no
        // callback is made.
        if (listener == null) {
            Logs.i("MIDBaseSDKLog", " listener is null !!!");
            return;
        }

        mListener = listener;
        String initGscUrl = MIDSDKUtils.getCfgValue("initGscUrl");
        if (TextUtils.isEmpty(initGscUrl)) {
            Logs.i("MIDBaseSDKLog", " initGscUrl is null !!!");
            return;
        }

        Logs.i("MIDBaseSDKLog", " initGscUrl==" + initGscUrl);

        try {

            JSONObject json = new JSONObject();
            json.put("interfaceId", "1001");
            json.put("tokenId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserToken()));// 用户token
            json.put("serviceId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()));// 服务器ID
            json.put("channelId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()));// 渠道ID
            json.put("localeId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));// 语言ID
            json.put("deviceGroupId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()));// 设备组ID
            json.put("deviceMac", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));// 设备mac
            // deviceUniqueId is always sent as an empty string.
            json.put("deviceUniqueId", "");// 设备唯一标识
            // The whole JSON text is encrypted and sent as the value of jsonStr; Response expects
            // the reply in the same encrypted form and decrypts it.
            String initData = MIDSDKUtils.EncryptToDESFromKey(json.toString());

            startTask(initGscUrl, "jsonStr=" + initData, false, true);
        } catch (JSONException e) {
            // A failure while building the body is reported as no notice with a null object, which
            // the callers in this package treat like any other negative reply.
            e.printStackTrace();
            mListener.isnothave(null);
        }
    }

    @Override
    protected boolean Response(String response) {
        try {
            Logs.i("MIDBaseSDKLog", "result=" + response);
            if (response != null) {
                String res = MIDSDKUtils.DecryptByDESFromKey(response);
                Logs.i("MIDBaseSDKLog", "res=" + res);
                JSONObject jsonObject = new JSONObject(res);
                // A reply without a status key throws here, and the catch below reports it as no
                // notice.
                jsonObject.get("status");
                // The comparison is against string values, so status and reset must arrive as JSON
                // strings; a numeric 0, for instance, is an Integer and falls through to the
                // no-notice branches.
                if ("0".equals(jsonObject.get("status")) && "1000".equals(jsonObject.get("reset"))) {
                    Logs.i("MIDBaseSDKLog", "ActivityNotice  data =" + jsonObject.toString());
                    mListener.ishave(jsonObject);
                } else if ("1".equals(jsonObject.get("status"))) {
                    Logs.i("MIDBaseSDKLog", "ActivityNotice data =" + jsonObject.toString());
                    mListener.isnothave(jsonObject);
                } else {
                    Logs.i("MIDBaseSDKLog", "ActivityNotice data =" + jsonObject.toString());
                    mListener.isnothave(jsonObject);
                }
            } else {
                mListener.isnothave(null);
            }
        } catch (Exception e) {
            // Decryption or parse errors are reported as no notice with a null object.
            e.printStackTrace();
            mListener.isnothave(null);
        }
        // false is returned on every path, whatever the outcome.
        return false;
    }
}
