/*
 * Sends a user-centre initialisation request to the init server and turns the reply into base SDK
 * state. The public startInit checks that an init URL exists and resets the retry count. The
 * private startInit then builds a JSON body and hands it to the inherited startTask. Response,
 * overridden from MIDHttpBase, handles the reply in one of two ways: it parses the data, refreshes
 * the float view and starts the heartbeat, or it retries against a fallback URL. Each outcome
 * reaches the caller through InitNetCallback with the flag given at start, and isInitNeting blocks
 * a second request while one is running.
 */
package com.velnedor.sdk.base.init;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.callback.InitNetCallback;
import com.velnedor.sdk.base.floatview.MIDBaseFloatView;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDInitNet extends MIDHttpBase {
    private static final String LOGINFLAG_Service_INIT = "/api/v2/sdk/user/init";

    /**
     * Number of empty replies tolerated before failing; starts at 1 and is replaced by the length
     * of the init URL array whenever one exists.
     */
    public int INIT_NET_RETRY = 1;
    /**
     * Flag handed back in every callback, set when a request starts or through setflag.
     */
    private int mFlag;
    private InitNetCallback mCallback;
    private boolean isInitNeting;
    public static int INIT_NET_INIT = 0;
    public static int INIT_NET_LOGIN = 1;

    public MIDInitNet(Context context, InitNetCallback callback) {
        super(context);
        mFlag = MIDInitNet.INIT_NET_INIT;
        retryNum = 0;
        isInitNeting = false;
        mCallback = callback;
    }

    /**
     * Counts empty replies since the last public startInit; the internal retry path does not reset
     * it.
     */
    private int retryNum = 0;

    public void startInit(final int flag) {
        // Resetting here gives each external request a fresh retry budget.
        retryNum = 0;
        if (MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl() == null) {
            Logs.i("MIDBaseSDKLog", " 联网失败 INITURL == NULL");
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_start", "用户中心初始化开始", "初始化", "初始化", "url: null");
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_fail", "用户中心初始化失败", "初始化", "初始化", "联网失败 INITURL == NULL");
            // With no base URL no request is sent and the failure is reported synchronously.
            mCallback.InitFail(flag);
        } else {
            startInit(flag, MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl() + LOGINFLAG_Service_INIT);
        }
    }

    private void startInit(final int flag, final String url) {
        // A request is already running, so this call is dropped without any callback.
        if (isInitNeting) {
            return;
        }
        // Marks base init as not done until a parsed reply sets it back to true.
        MIDBaseDataCollector.getInstance().isBaseNetInitSuccess = false;
        isInitNeting = true;
        mFlag = flag;
        Logs.i("MIDBaseSDKLog", " MIDInitNet startInit url:" + MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl() + LOGINFLAG_Service_INIT);
        try {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_start", "用户中心初始化开始", "初始化", "初始化", "url: " + MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl());
            JSONObject jb = new JSONObject();
            // pCode is built from the service, channel, device group and locale ids with the +
            // operator.
            jb.put("pCode", MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId() + MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId() + MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId() + MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId());
            jb.put("netSourceInfo", MIDBaseDataCollector.getInstance().getNetSourceInfo());
            jb.put("signKey", MIDBaseDataCollector.getInstance().getApkSignMD5());
            jb.put("apkMd5", "");//always sent empty
            // Inherited request call; the reply comes back through Response.
            startTask(url, jb.toString());
        } catch (JSONException e) {
            Logs.i("MIDBaseSDKLog", " 联网失败 数据出现异常");
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_fail", "用户中心初始化失败", "初始化", "初始化", " 联网失败 数据出现异常");
            e.printStackTrace();
            mCallback.InitFail(flag);
        }
    }

    public void setflag(int flag) {
        mFlag = flag;
    }

    public boolean isInitNeting() {
        return isInitNeting;
    }

    @Override
    protected boolean Response(String response) {
        Logs.i("MIDBaseSDKLog", " Response response = " + response);
        if (response != null && response.length() > 0) {
            // A non-empty reply that praseToBaseInfo accepts counts as success; one it rejects
            // fails at once without any retry.
            if (MIDBaseDataCollector.getInstance().getNetInitData().praseToBaseInfo(response)) {
                MIDBaseDataCollector.getInstance().getOaid();//联网成功之后获取OAID
                MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).updateViewAgreement();
                MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).updateViewCustomerView();
                MIDBaseDataCollector.getInstance().isBaseNetInitSuccess = true;
                mCallback.InitSuccess(mFlag);
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_success", "用户中心初始化成功", "初始化", "初始化", " 联网成功数据为:" + response);
                MIDBaseDataCollector.getInstance().getSDKAccountHeartBeat().startHeartbeat();

            } else {
                Logs.i("MIDBaseSDKLog", " Response praseToBaseInfo fail = ");
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_fail", "用户中心初始化失败", "初始化", "初始化", " 联网失败 返回的数据解析失败数据为:" + response);
                mCallback.InitFail(mFlag);
            }
            // Cleared only after the callbacks, so a callback that calls startInit again is still
            // dropped by the guard.
            isInitNeting = false;
            return true;
        } else {
            // Empty or null reply. For example, with three URLs in the array INIT_NET_RETRY
            // becomes 3, the first two empty replies retry and the third reports InitFail; with no
            // array it stays 1, so the first empty reply fails.
            retryNum++;
            if (MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry() != null) {
                INIT_NET_RETRY = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry().length;
            }
            if (retryNum == INIT_NET_RETRY) {
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_ucenterinit_fail", "用户中心初始化失败", "初始化", "初始化", " 联网失败 返回的数据为null");
                isInitNeting = false;
                mCallback.InitFail(mFlag);
                return true;
            }
            // Must be cleared before the retry, otherwise the guard in startInit would drop it.
            isInitNeting = false;
            // The retry always uses the second array entry, which is also stored as the init URL
            // for later calls.
            if (MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry() != null && MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry().length > 1) {
                MIDBaseDataCollector.getInstance().getLocalInitData().setInitUrl(MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry()[1]);
                startInit(mFlag, MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrlArry()[1] + LOGINFLAG_Service_INIT);
            }
            return false;
        }
    }

}
