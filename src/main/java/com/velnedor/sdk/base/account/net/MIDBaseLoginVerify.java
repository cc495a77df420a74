/*
 * Verifies a third-party login against the user centre. start checks the user-centre URL, builds
 * the body with LoginCheck from the session id, the platform id given at construction and the
 * caller's login map, then starts an encrypted request; each failure before sending goes to
 * mCallback.Fail with its own code. Response either passes the whole reply through when
 * setResponseAllData(true) was called, or parses it. On status "1" it stores the user info, marks
 * a non-SDK user, optionally sends statistics, then opens the activation page or calls Success
 * with the data object.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.ui.MIDAccountLoginWebview;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录-验证
 *
 */
public class MIDBaseLoginVerify extends MIDBaseAccountNet {
    /**
     * 第三方验证接口
     */
    private final static String LOGINFLAG_Service_ThirdLogin = "/api/v2/sdk/user/login/third";
    /**
     * 用户唯一标、平台id
     */
    private final String userPlatformId;

    /**
     * 需要返回所有数据
     */
    private boolean isResponseAllData;

    /**
     * This defaults to true, so statistics are sent unless setSendLoginLog(false) is called before
     * the reply is handled.
     */
    private boolean isSendLoginLog = true;

    public MIDBaseLoginVerify(final Context context, String userPlatformId,
                              Account_Net_callback mCallback) {
        super(context, mCallback);
        mContext = context;
        this.userPlatformId = userPlatformId;
    }

    /**
     * 设置是否需要返回所有数据
     *
     * @param responseAllData true:返回所有，false：返回主体data数据
     */
    public void setResponseAllData(boolean responseAllData) {
        isResponseAllData = responseAllData;
    }

    /**
     * 开始请求
     */
    public void start(HashMap<String, String> logindata) {

        String userCentreUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        // A missing URL fails with code -2 before any request is made.
        if (MIDSDKUtils.isEmpty(userCentreUrl)) {
            String msg = MIDRhelperUtil.getString(mContext, "midbase_net_usercenterurl_error");
            MIDToast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            mCallback.Fail(-2, msg);
            return;
        }

        String cjson_params = LoginCheck(logindata);

        // LoginCheck returns null when a JSONException occurs, and that case ends here with code
        // 14.
        if (MIDSDKUtils.isEmpty(cjson_params)) {
            // 参数错误，请重试！
            String msg = MIDRhelperUtil.getString(mContext, "midbase_tip_paramserror");
            MIDToast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            mCallback.Fail(14, msg);
            return;
        }
        // 发送登录校验请求
        encryptType = "encryptv1,initialized";
        startTask(userCentreUrl + LOGINFLAG_Service_ThirdLogin, cjson_params);

    }

    /**
     * 构建登录校验参数
     */
    private String LoginCheck(HashMap<String, String> logindata) {
        // For example, a null userPlatformId and logindata {token: abc} give {"sessionId": ...,
        // "userPlatformId": "", "sdkParams": {"token": "abc"}}.
        String cjson_params = null;
        try {
            JSONObject cjson = new JSONObject();
            JSONObject sdkParams = new JSONObject();

            cjson.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData()
                    .getSessionId());
            cjson.put("userPlatformId", isStringNull(userPlatformId));
            // logindata must not be null, because keySet would throw a NullPointerException, which
            // the JSONException catch does not handle.
            for (String str : logindata.keySet()) {
                sdkParams.put(str, logindata.get(str));
            }
            cjson.put("sdkParams", sdkParams);

            Logs.i("MIDBaseSDKLog", " LoginCheck  cjson_params.toString() = "
                    + cjson);

            cjson_params = cjson.toString();
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return cjson_params;
    }

    /**
     * 处理请求回来的数据
     */
    @Override
    public boolean Response(String data) {
        Logs.i("MIDBaseSDKLog", "LoginCheckResult  data== " + data);
        // This path skips super.Response and the field parsing, checks mCallback for null, and
        // always returns true; empty or non-JSON data gives Fail(13) with the inherited message
        // field.
        if(isResponseAllData){
            Logs.i("MIDBaseSDKLog", "LoginCheckResult  isResponseAllData...");

            //将数据回调出去
            if(!TextUtils.isEmpty(data)){
                try {
                    if(mCallback!=null){
                        mCallback.Success(MIDBaseDataCollector.getInstance()
                                .getNetInitData().getSessionId(),new JSONObject(data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(mCallback!=null){
                        mCallback.Fail(13, message);
                    }
                }
            }else {
                if(mCallback!=null){
                    mCallback.Fail(13, message);
                }
            }

            return true;
        }

        boolean isalgain = super.Response(data);
        if (!isalgain) {
            return true;
        }

        String msg = MIDRhelperUtil.getString(mContext, "midbase_net_logincheck_fail");

        // An empty reply is the one case that clears MIDBaseDataCollector.isExecuteLogin here and
        // returns false.
        if (MIDSDKUtils.isEmpty(data)) {
            mCallback.Fail(-1, msg);
            MIDBaseDataCollector.isExecuteLogin = false;
            return false;
        }

        try {
            JSONObject cjson = new JSONObject(data);
            // All three keys are required; a missing status or errorCode throws before msg is
            // replaced, so the catch reports code 13 with the default failure text.
            String status = cjson.getString("status");
            String errorCode = cjson.getString("errorCode");
            msg = cjson.getString("errorDesc");

            if ("1".equals(status)) {
                JSONObject sdkParam = cjson.getJSONObject("data");
                // 解析中心服务器返回的用户信息
                MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(cjson);
                // 设置用户是否是密时空账号
                MIDBaseDataCollector.getInstance().getUserInfo().setUserIsMIDSDKUser(MIDUserInfo.USER_Flag_IS_OTHERUSER);
                if (isSendLoginLog) {
                    // 统计
                    if ("1".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
                        // 新用户----注册成功
                        MIDStatisticsEntry.getInstance().sendAccountRegister();
                    } else if ("0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
                        MIDStatisticsEntry.getInstance().sendAccountLogin();
                    }
                }
                // userName is blanked in the data object only after the user info has been parsed
                // from the reply.
                sdkParam.put("userName", "");
                //判断是否激活
                if (MIDBaseDataCollector.getInstance().getUserInfo().IsActivate()) {
                    // When IsActivate returns true, the activation page opens and this method
                    // calls neither Success nor Fail.
                    MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance()
                            .getNetInitData().getCdkPromptUrl());
                } else {
                    // 回调成功
                    mCallback.Success(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), sdkParam);
                }
            } else {
                // A non-numeric errorCode, for example "E1", makes parseInt throw; the catch then
                // reports code 13 with errorDesc as the message.
                mCallback.Fail(Integer.parseInt(errorCode), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "LoginCheckResult, e == " + e);
            mCallback.Fail(13, msg);
        }

        return true;
    }

    public boolean isSendLoginLog() {
        return isSendLoginLog;
    }

    public void setSendLoginLog(boolean sendLoginLog) {
        isSendLoginLog = sendLoginLog;
    }

    //为空的判断
    private String isStringNull(String str) {
        return str == null ? "" : str;
    }

}
