/*
 * Fetches the details of one activity by id and shows its page in a custom web view, reporting
 * each stage to a listener. sendGetNotice shows a loading dialog, stores the id, hands the request
 * to the network helper and builds a fresh web view. The helper answers through mcallback, which
 * stops the loading dialog and then either reports no details or opens the returned url. Closing
 * the web view reports back through mClose_callback. mActivityId is shared state, so each listener
 * call carries the id of the most recent request.
 */
package com.velnedor.sdk.base.nativeNotice;

import android.content.Context;
import android.content.Intent;

import com.velnedor.sdk.base.Listener.MIDBaseSDKActivityDetilsListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseNativeNoticeDetiles {

    /**
     * May be null; every call on it is guarded by a null check.
     */
    private MIDBaseSDKActivityDetilsListener mMIDBaseSDKActivityDetilsListener;
    private Context mContext;

    /**
     * Set by sendGetNotice and read by both callbacks.
     */
    private String mActivityId;

    private String mActivtyUrl;
    private String mActivityContent;
    private String mActivityName;

    private MIDBaseNativeNoticeDetilsNet mMIDBaseNativeNoticeDetilsNet;
    /**
     * Replaced with a new instance on each sendGetNotice call; Success shows the url in whichever
     * instance is current.
     */
    private MIDSpecifyingWebView mMIDSpecifyingWebView;// 奇葩定制页面

    /**
     * 关闭页面方法
     */
    private MIDJsWebviewBase.MID_Webview_Base_Close_callback mClose_callback = new MIDJsWebviewBase.MID_Webview_Base_Close_callback() {
        @Override
        public void Close_Webview() {
            Logs.i("MIDBaseSDKLog",
                    "MIDBaseNativeNoticeDetiles MID_Webview_Base_Close_callback  Close_Webview ");
            // With no listener the close is only logged.
            if (null != mMIDBaseSDKActivityDetilsListener) {
                mMIDBaseSDKActivityDetilsListener.MIDBaseSDKActivityDetilsClose(
                        mActivityId, null);
            }
        }
    };

    /**
     * 回调
     */
    private MIDBaseNativeNoticeDetilsNet.MIDBaseNativeNoticeNet_Net_callback mcallback = new MIDBaseNativeNoticeDetilsNet.MIDBaseNativeNoticeNet_Net_callback() {

        @Override
        public void Fail(int code) {
            // The dialog is stopped before the listener is told, so a failure does not leave it on
            // screen.
            MIDLoading.stop_Loading();
            Logs.i("MIDBaseSDKLog",
                    "MIDBaseNativeNoticeDetiles MIDBaseNativeNoticeNet_Net_callback  Fail code = "
                            + code);
            if (null != mMIDBaseSDKActivityDetilsListener) {
                mMIDBaseSDKActivityDetilsListener
                        .MIDBaseSDKNoActivityDetils(mActivityId);
            }

        }

        @Override
        public void Success(JSONObject data) {
            Logs.i("MIDBaseSDKLog",
                    "MIDBaseNativeNoticeDetiles MIDBaseNativeNoticeNet_Net_callback  Success data = "
                            + data.toString());
            MIDLoading.stop_Loading();
            // getString throws if a key is missing, so fields assigned before the missing key keep
            // the new values and the rest keep those of an earlier response, or null on the first.
            try {
                mActivityName = data.getString("activityName");
                mActivtyUrl = data.getString("url");
                mActivityContent = data.getString("activityContent");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only a non-empty url leads to the start notice and the page being shown.
            if (MIDSDKUtils.isEmpty(mActivtyUrl)) {
                // 活动链接为空，
            } else {
                // The listener hears of the start before the page is loaded.
                if (null != mMIDBaseSDKActivityDetilsListener) {
                    mMIDBaseSDKActivityDetilsListener
                            .MIDBaseSDKActivityDetilsStart(mActivityId);
                }
                mMIDSpecifyingWebView.show_webview(mActivtyUrl);
            }

        }
    };

    public MIDBaseNativeNoticeDetiles(Context context,
                                      MIDBaseSDKActivityDetilsListener midBaseSDKActivityDetilsListener) {
        mContext = context;
        mMIDBaseSDKActivityDetilsListener = midBaseSDKActivityDetilsListener;
        // One helper per instance, bound to mcallback, so every response for this object arrives
        // through that callback.
        mMIDBaseNativeNoticeDetilsNet = new MIDBaseNativeNoticeDetilsNet(
                mContext, mcallback);
    }

    /**
     * 外部调用，打开查询详情接口
     *
     * @param activityId
     * @param serverId
     * @param roleId
     * @param roleLevel
     * @param roleVipLevel
     */
    public void sendGetNotice(String activityId, String serverId,
                              String roleId, String roleLevel, String roleVipLevel) {
        MIDLoading.show_Loading(
                MIDBaseDataCollector.getInstance().getmActivity(),
                MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance()
                        .getmActivity(), "midbase_tip_loading"), false);
        mActivityId = activityId;
        // The request is sent before the web view is created, and Success reads
        // mMIDSpecifyingWebView.
        mMIDBaseNativeNoticeDetilsNet.sendGetNotice(activityId, serverId,
                roleId, roleLevel, roleVipLevel);
        mMIDSpecifyingWebView = new MIDSpecifyingWebView(
                MIDBaseDataCollector.getInstance().getmActivity(), true,
                mClose_callback);
    }

    public void OpenAvtivtyDetilsonActivityResult(int requestCode,
                                                  int resultCode, Intent data) {

    }
}
