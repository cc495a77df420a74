/*
 * Static entry points that the SDK's init, login, account-switch, logout, payment, agreement,
 * binding and exit flows call to report their outcomes. A typical callback logs the result, tells
 * third-party channels through MIDChannelsManage, sends a statistics or custom point, and then
 * hands a status code to the game's listener. The listener, user and role info, charge info and
 * one-shot flags all live in the MIDBaseDataCollector singleton, so these methods act on whatever
 * the earlier flow stored there. Init and agreement results are delivered once, guarded by flags
 * in that singleton. The login and switch success paths rebuild a MIDGameUserData from the stored
 * user info before starting heartbeats, and exit is deferred onto the main looper.
 */
package com.velnedor.sdk.base;

import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Interface.MIDGameUserData;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.account.net.MIDBaseAccountEventNet;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.channels.MIDChannelsBaseInterface;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.floatview.MIDBaseFloatView;
import com.velnedor.sdk.base.logo.MIDBaseLogoScreenActivity;
import com.velnedor.sdk.base.multiMedia.MIDMultiMediaChannelsManage;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.statistics.MIDStatisticsHeartBeat;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, and the only field is the exit Runnable, so any
 * caller can reach these methods without a reference to an object.
 */
public class MIDBaseUnionCallBack {

    /**
     * Reports success only when channel init and base network init have both set their flags. It
     * can be called after each part finishes, and only a call that sees both flags true goes on;
     * earlier calls just log which flag is still false.
     */
    public static void InitSuccess() {
        Logs.fi("MIDBaseSDKLog", " InitSuccess isReturnInitCallback:" + MIDBaseDataCollector.getInstance().isReturnInitCallback);
        // isReturnInitCallback is shared with InitFail, so whichever result is reported first wins
        // and every later success or failure call returns here.
        if (MIDBaseDataCollector.getInstance().isReturnInitCallback) return;
        if (!MIDBaseDataCollector.getInstance().isChannelsInitSuccess
                || !MIDBaseDataCollector.getInstance().isBaseNetInitSuccess) {
            StringBuilder builder = new StringBuilder();
            builder.append(" isChannelsInitSuccess:");
            builder.append(MIDBaseDataCollector.getInstance().isChannelsInitSuccess);
            builder.append(" isBaseNetInitSuccess:");
            builder.append(MIDBaseDataCollector.getInstance().isBaseNetInitSuccess);
            Logs.fi("MIDBaseSDKLog", builder.toString());
            return;
        }
        // The flag is set before the statistics point, the channel notice and the listener call,
        // so a repeated call during those steps cannot deliver a second init result.
        MIDBaseDataCollector.getInstance().isReturnInitCallback = true;
        //上传统计打点
        MIDStatisticsEntry.getInstance().sendSdkEventLog("3002", "sdk-init-succes", null);
        // 第三方渠道回调SDK初始化
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_INIT, true);
        // Status 1 with an empty message means success. Without a registered listener the game
        // never sees the result, but the channels have already been told.
        if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null)
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKInitCallBack(1, "");
    }

    /**
     * Unlike InitSuccess, this does not check the two sub-init flags, so a failure reported while
     * one part is still pending claims the one-shot flag and blocks any later success.
     */
    public static void InitFail(int code, String message) {
        StringBuilder builder = new StringBuilder();
        builder.append(" BaseUnionCallBack InitFail code = ");
        builder.append(code);
        builder.append(" message = ");
        builder.append(message);
        builder.append(" isReturnInitCallback:");
        builder.append(MIDBaseDataCollector.getInstance().isReturnInitCallback);
        Logs.fi("MIDBaseSDKLog", builder.toString());
        // The flag is logged before this check, so a late, ignored failure still leaves a trace in
        // the log.
        if (MIDBaseDataCollector.getInstance().isReturnInitCallback) return;
        MIDBaseDataCollector.getInstance().isReturnInitCallback = true;
        StringBuilder errorBuilder = new StringBuilder();
        errorBuilder.append(" 返回初始化失败 code:");
        errorBuilder.append(code);
        errorBuilder.append(" message:");
        errorBuilder.append(message);
        // The custom point carries the code and message so the failure can be matched on the
        // server side; it is sent before the channels and the game are told.
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_init_fail", "初始化失败", "初始化", "初始化", errorBuilder.toString());
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_INIT, false);

        if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null)
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKInitCallBack(0, message);
    }

    /**
     * Clears the static login-in-progress flag and stops the loading view before anything else,
     * then notifies channels, sends a debug point and gives the game status 0.
     */
    public static void LoginFail(int code, String message) {
        MIDBaseDataCollector.isExecuteLogin = false;
        MIDLoading.stop_Loading();
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_LOGIN, false);
        String info = "LoginFail code = " + code + " message = " + message;
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("LoginCallBack", "登录结果回调", "LoginCallBackFailed", "回调登录失败", info);
        Logs.fi("MIDBaseSDKLog", " MIDBaseUnionCallBack LoginFail code = " + code + " message = " + message);
        if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null)
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKLoginCallBack(0, message + " code = " + code, null);
        // ISPromptstart is reset at the end of every login, cancel and switch outcome, so the
        // native notice state returns to false whatever the result.
        MIDBaseNativeNoticeManage.ISPromptstart = false;
    }

    /**
     * Same steps as LoginFail but the game receives status 2. Channels still get a plain false
     * login result, so they cannot tell a cancel from a failure.
     */
    public static void LoginCancel(int code, String message) {
        MIDBaseDataCollector.isExecuteLogin = false;
        MIDLoading.stop_Loading();
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_LOGIN, false);
        Logs.fi("MIDBaseSDKLog", " MIDBaseUnionCallBack LoginCancel code = " + code + " message = " + message);
        String info = "LoginCancel code = " + code + " message = " + message;
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("LoginCallBack", "登录结果回调", "LoginCallBackFailed", "回调登录取消", info);
        if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKLoginCallBack(2, message + " code = " + code, null);
        }
        MIDBaseNativeNoticeManage.ISPromptstart = false;
    }

    // 登录成功回调
    public static void LoginSuccess(String tokenId, String userInfo) {
        // Order matters here: flags and loading are cleared, channels hear of success, the raw
        // userInfo string is stored, the role is reset, and the game data is built from the
        // collector's MIDUserInfo and net init data rather than from the arguments. Only after the
        // game callback do the login-complete log, the heartbeats and the push token report run.
        MIDBaseDataCollector.isExecuteLogin = false;
        MIDLoading.stop_Loading();
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_LOGIN, true);
        Logs.fi("MIDBaseSDKLog", "LoginSuccess");
        Logs.i("MIDBaseSDKLog", " MIDBaseUnionCallBack LoginSuccess userInfo = " + userInfo);
        // The raw userInfo string is kept in the collector so it can be returned later without
        // rebuilding it.
        MIDBaseDataCollector.getInstance().setmRenturnLoginUserInfo(userInfo);
        Logs.fi("MIDBaseSDKLog", "MIDAccountEntry, MIDAccountLogin  checkActivateCodeSwitch == " + MIDBaseDataCollector.getInstance().checkActivateCodeSwitch());
        //最新角色数据重新初始化
        if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {
            MIDBaseDataCollector.getInstance().setRoleInfo(null);
            MIDBaseDataCollector.getInstance().setRoleInfo(new MIDRoleInfo());
        }
        //登录成功，返回token，账号
        try {
            // A malformed userInfo string throws JSONException, which is caught and printed, so
            // login carries on regardless.
            JSONObject jsonObject = new JSONObject(userInfo);

            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")) {
                jsonObject.put("userName", MIDBaseDataCollector.getInstance().getUserInfo().getUserPhone());
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")) {
                jsonObject.put("userName", MIDBaseDataCollector.getInstance().getUserInfo().getUserEmail());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MIDGameUserData gameUserData = new MIDGameUserData();
        gameUserData.setChannelid(MIDSDKUtils.getCfgValue("channelId"));
        gameUserData.setLogintype(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        gameUserData.setNickname(MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
        // The token handed to the game is the session id from the network init data, not the
        // tokenId argument.
        gameUserData.setToken(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
        gameUserData.setUserServiceCode(MIDBaseDataCollector.getInstance().getServicecode());
        gameUserData.setUid(MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
        gameUserData.setUidV1(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1());
        gameUserData.setUsername(MIDBaseDataCollector.getInstance().getUserInfo().getUserName());
        // An empty first-login status maps to false; any other value is true unless it is exactly
        // "0", e.g. "1" gives true, "0" false, "2" true.
        if (MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
            gameUserData.setFirstLoginStatus(false);
        } else {
            gameUserData.setFirstLoginStatus(!"0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus()));
        }
        // The return JSON is passed on as a string only when the user info holds one; otherwise
        // the field is left unset.
        if (MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson() != null) {
            gameUserData.setReturnJson(MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson().toString());
        }
        gameUserData.setFirstLoginTime(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginTime());
        try {
            // Copies each bind platform id by index into a plain array, so an empty list gives a
            // zero-length array. A JSONException is rethrown unchecked, which ends the method
            // before the game callback, heartbeats and push token report.
            int len = (MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId().length());
            String[] bindChannelIds = new String[len];
            for (int i = 0; i < len; i++) {
                bindChannelIds[i] = MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId().getString(i);
            }
            gameUserData.setBindChannelIds(bindChannelIds);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        try {
            // A failure in the floating view's login notice is only logged, so it cannot stop the
            // game from receiving the login result.
            MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).loginNoticeListener();
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " MIDBaseUnionCallBack LoginSuccess e = " + e.toString());
        }
        if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            // Status 1 with an empty message and the built user data marks a successful login.
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKLoginCallBack(1, "", gameUserData);
        }
        // The login-complete event carries the login type and the identity id as cardNo, and is
        // sent after the game has been called back.
        HashMap<String, Object> loginCompleteMap = new HashMap<>();
        loginCompleteMap.put("loginType", MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        loginCompleteMap.put("cardNo", MIDBaseDataCollector.getInstance().getUserInfo().getIdentityId());
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("32", "sdkclient_USERLOGIN_COMPLETE", loginCompleteMap);
        // The account heartbeat starts only after the game has been told of the login.
        MIDBaseDataCollector.getInstance().getSDKAccountHeartBeat().startHeartbeat();
        // The statistics heartbeat object is created once and reused, while
        // CreateStatisticsHeartBeat is called again on every successful login.
        if (MIDBaseDataCollector.getInstance().getStatisticsHeartBeat() == null) {
            MIDBaseDataCollector.getInstance().setStatisticsHeartBeat(new MIDStatisticsHeartBeat());
        }
        //创建统计心跳包
        MIDBaseDataCollector.getInstance().getStatisticsHeartBeat().CreateStatisticsHeartBeat();
        //登录上报Push Token
        MIDBaseDataCollector.getInstance().midPushReportPusToken();
        MIDBaseNativeNoticeManage.ISPromptstart = false;
    }

    /**
     * Fails an account switch: channels get the switch-account type with false and the game gets
     * status 0 through the switch callback. Unlike LoginFail, no debug point is sent.
     */
    public static void SwitchingLoginFail(int code, String message) {
        MIDBaseDataCollector.isExecuteLogin = false;
        MIDLoading.stop_Loading();
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_SWITTCH_ACCOUNT, false);
        Logs.fi("MIDBaseSDKLog", "SwitchingLoginFail code:" + code);
        Logs.i("MIDBaseSDKLog", " MIDBaseUnionCallBack SwitchingLoginFail code = " + code + " message = " + message);
        if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKSwitchLoginCallBack(0, message + " code = " + code, null);
        }
        MIDBaseNativeNoticeManage.ISPromptstart = false;
    }

    // 切换登录成功回调
    public static void SwitchingLoginSuccess(String tokenId, String userInfo) {

        // Starts the account event request tagged "switch" before any state is touched, then
        // follows the LoginSuccess steps, reporting through the switch-account channel type and
        // MIDBaseSDKSwitchLoginCallBack instead.
        new MIDBaseAccountEventNet(MIDBaseDataCollector.getInstance().getmActivity()).start("switch");

        MIDBaseDataCollector.isExecuteLogin = false;
        MIDLoading.stop_Loading();
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_SWITTCH_ACCOUNT, true);
        Logs.fi("MIDBaseSDKLog", "SwitchingLoginSuccess");
        Logs.i("MIDBaseSDKLog", " MIDBaseUnionCallBack SwitchingLoginSuccess userInfo = " + userInfo);
        MIDBaseDataCollector.getInstance().setmRenturnLoginUserInfo(userInfo);
        //最新角色数据重新初始化
        if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {
            MIDBaseDataCollector.getInstance().setRoleInfo(null);
            MIDBaseDataCollector.getInstance().setRoleInfo(new MIDRoleInfo());
        }
        //登录成功，返回token，账号
        try {
            JSONObject jsonObject = new JSONObject(userInfo);

            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")) {
                jsonObject.put("userName", MIDBaseDataCollector.getInstance().getUserInfo().getUserPhone());
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")) {
                jsonObject.put("userName", MIDBaseDataCollector.getInstance().getUserInfo().getUserEmail());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MIDGameUserData gameUserData = new MIDGameUserData();
        gameUserData.setChannelid(MIDSDKUtils.getCfgValue("channelId"));
        gameUserData.setLogintype(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        gameUserData.setNickname(MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
        gameUserData.setToken(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
        gameUserData.setUserServiceCode(MIDBaseDataCollector.getInstance().getServicecode());
        gameUserData.setUid(MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
        gameUserData.setUidV1(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1());
        // As in LoginSuccess, a JSONException while copying bind ids is rethrown unchecked and
        // skips the float view notice, the switch callback and the heartbeats that follow.
        try {
            int len = (MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId().length());
            String[] bindChannelIds = new String[len];
            for (int i = 0; i < len; i++) {
                bindChannelIds[i] = MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId().getString(i);
            }
            gameUserData.setBindChannelIds(bindChannelIds);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Same rule as login: empty gives false, and any value other than "0" gives true.
        if (MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
            gameUserData.setFirstLoginStatus(false);
        } else {
            gameUserData.setFirstLoginStatus(!"0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus()));
        }
        gameUserData.setFirstLoginTime(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginTime());
        gameUserData.setUsername(MIDBaseDataCollector.getInstance().getUserInfo().getUserName());
        if (MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson() != null) {
            gameUserData.setReturnJson(MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson().toString());
        }
        try {
            MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).loginNoticeListener();
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " MIDBaseUnionCallBack SwitchingLoginSuccess e = " + e.toString());
        }
        if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            // Status 1 with the rebuilt user data goes to the switch callback, not the login
            // callback, so the game can tell a switch from a fresh login.
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKSwitchLoginCallBack(1, "", gameUserData);
        }
        HashMap<String, Object> loginCompleteMap = new HashMap<>();
        loginCompleteMap.put("loginType", MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        loginCompleteMap.put("cardNo", MIDBaseDataCollector.getInstance().getUserInfo().getIdentityId());
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("32", "sdkclient_USERLOGIN_COMPLETE", loginCompleteMap);
        MIDBaseDataCollector.getInstance().getSDKAccountHeartBeat().startHeartbeat();
        if (MIDBaseDataCollector.getInstance().getStatisticsHeartBeat() == null) {
            MIDBaseDataCollector.getInstance().setStatisticsHeartBeat(new MIDStatisticsHeartBeat());
        }
        //创建统计心跳包
        MIDBaseDataCollector.getInstance().getStatisticsHeartBeat().CreateStatisticsHeartBeat();
        //登录上报Push Token
        MIDBaseDataCollector.getInstance().midPushReportPusToken();
        MIDBaseNativeNoticeManage.ISPromptstart = false;
    }

    public static void LogoutSuccess() {
        // Starts the account event request tagged "logout", resets the float manager and reports
        // the logout to channels and statistics before the local user data is cleared.
        new MIDBaseAccountEventNet(MIDBaseDataCollector.getInstance().getmActivity()).start("logout");

        MIDBaseFloatManager.getInstance().reset();
        Logs.fi("MIDBaseSDKLog", " MIDBaseUnionCallBack LogoutSuccess ");
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_LOGOUT, true);
        MIDStatisticsEntry.getInstance().sendAccountLogout();

        //注销成功，清除本地内存用户数据，角色数据
        if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
            MIDBaseDataCollector.getInstance().setUserInfo(null);
            MIDBaseDataCollector.getInstance().setUserInfo(new MIDUserInfo());
        }
        if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {
            MIDBaseDataCollector.getInstance().setRoleInfo(null);
            MIDBaseDataCollector.getInstance().setRoleInfo(new MIDRoleInfo());
        }
        // The floating view's logout notice runs after the user data is cleared and before the
        // game's logout callback.
        MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).logoutNoticeListener();
        if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null)
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKLogoutCallBack(1, "");
        try {
            // Multimedia un-init comes last, and its exceptions are only logged because the game
            // has already been told the logout succeeded.
            MIDMultiMediaChannelsManage.getInstance().unInit(MIDBaseDataCollector.getInstance().getmActivity());
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " MIDMultiMediaChannelsManage unInit e = " + e.toString());
        }
    }

    /**
     * Only logs and tells the channels; the game's listener gets no call on logout failure.
     */
    public static void LogoutFail(int code) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseUnionCallBack >> LogoutFail  code = " + code);
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_LOGOUT, false);
    }

    /**
     * Clears the pay-in-progress flag and the loading view. Code 103 is sent as the PaymentCancel
     * analytics event and any other code as payment_fail.
     */
    public static void PaymentFail(int code) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseUnionCallBack >> PaymentFail  code = " + code);
        MIDBaseDataCollector.isIsExecutePay = false;
        MIDLoading.stop_Loading();
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_PAY, false);
        if (code == 103) {
            HashMap<String, Object> eventMap = new HashMap<>();
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("PaymentCancel", eventMap);
        } else {
            HashMap<String, Object> eventMap = new HashMap<>();
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("payment_fail", eventMap);
        }
        // In this overload the failure custom point is sent only when a game listener exists,
        // unlike the overload that takes ssid and pbid.
        if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            if (MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append(" 返回给研发支付失败code:");
                errorBuilder.append(code);
                errorBuilder.append(" order:");
                errorBuilder.append(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_fail", "支付失败", "支付", "支付", errorBuilder.toString());
                // For QR code payments the game is not called back; the user sees a tip built from
                // the qrcode order error string instead.
                if (!MIDBaseDataCollector.getInstance().getChargeInfo().isQRCodePayment()) {
                    MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(0,
                            MIDBaseDataCollector.getInstance().getChargeInfo().getPropId(),
                            MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                } else {
                    String errorDesc = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),
                            "midbase_game_errortip_qrcode_order_error");
                    MIDPayErrorTip(errorDesc);
                }
            } else {
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append(" 返回给研发支付失败code:");
                errorBuilder.append(code);
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_fail", "支付失败", "支付", "支付", errorBuilder.toString());
                // Without stored charge info the game still gets status 0, but with empty prop and
                // order ids.
                MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(0, "", "");
            }
        }
    }

    /**
     * Takes the ids from the caller instead of the stored charge info. The custom point uses ssid
     * as the order and is sent even when no listener is registered.
     */
    public static void PaymentFail(int code, String ssid, String pbid) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseUnionCallBack >> PaymentFail   code = " + code + "  ssid = " + ssid + " pbid = " + pbid);
        MIDBaseDataCollector.isIsExecutePay = false;
        MIDLoading.stop_Loading();
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_PAY, false);
        if (code == 103) {
            HashMap<String, Object> eventMap = new HashMap<>();
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("PaymentCancel", eventMap);
        } else {
            HashMap<String, Object> eventMap = new HashMap<>();
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("payment_fail", eventMap);
        }
        StringBuilder errorBuilder = new StringBuilder();
        errorBuilder.append(" 返回给研发支付失败code:");
        errorBuilder.append(code);
        errorBuilder.append(" order:");
        errorBuilder.append(ssid);
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_fail", "支付失败", "支付", "支付", errorBuilder.toString());
        if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            if (MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
                if (!MIDBaseDataCollector.getInstance().getChargeInfo().isQRCodePayment()) {
                    // pbid goes where the other overload passes getPropId() and ssid where it
                    // passes getOrderId().
                    MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(0, pbid, ssid);
                } else {
                    String errorDesc = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),
                            "midbase_game_errortip_qrcode_order_error");
                    MIDPayErrorTip(errorDesc);
                }
            } else {
                // With no charge info stored, the caller's ids are still delivered.
                MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(0, pbid, ssid);
            }
        }
    }


    /**
     * Reports an order whose final result is not yet known: channels get true, and the game gets
     * status 3 with an "unknown" custom point.
     */
    public static void PaymentOrderSuccess() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseUnionCallBack >> PaymentOrderSuccess  ");
        MIDBaseDataCollector.isIsExecutePay = false;
        MIDLoading.stop_Loading();
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_PAY, true);
        // The bind-account reminder runs before the listener check, so it fires even when no game
        // listener is registered.
        MIDAccount.BindAccountPAYRemind(MIDBaseDataCollector.getInstance().getmActivity());
        if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            if (MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append(" 返回给研发支付结果未知  order:");
                errorBuilder.append(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_unknown", "支付结果未知", "支付", "支付", errorBuilder.toString());
                // QR code orders show the qrcode order success tip instead of calling the game.
                if (!MIDBaseDataCollector.getInstance().getChargeInfo().isQRCodePayment()) {
                    MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(3,
                            MIDBaseDataCollector.getInstance().getChargeInfo().getPropId(),
                            MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                } else {
                    String errorDesc = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),
                            "midbase_game_errortip_qrcode_order_success");
                    MIDPayErrorTip(errorDesc);
                }
            } else {
                // With no charge info the game still gets status 3, but with empty ids.
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_unknown", "支付结果未知", "支付", "支付", " 返回给研发支付结果未知 ");
                MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(3, "", "");
            }
        }

    }

    /**
     * Reports a confirmed payment with status 1. The custom point is sent whether or not a
     * listener exists, and purchase analytics run only when charge info is stored.
     */
    public static void PaymentSuccess() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseUnionCallBack >> PaymentSuccess  ");
        MIDBaseDataCollector.isIsExecutePay = false;
        MIDLoading.stop_Loading();
        MIDChannelsManage.getInstance().callBackGameToChannels(MIDChannelsBaseInterface.CALLBACK_GAME_TYPE_PAY, true);
        MIDAccount.BindAccountPAYRemind(MIDBaseDataCollector.getInstance().getmActivity());
        if (MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
            StringBuilder errorBuilder = new StringBuilder();
            errorBuilder.append(" 支付成功 order:");
            errorBuilder.append(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_success", "支付成功", "支付", "支付", errorBuilder.toString());
            if (!MIDBaseDataCollector.getInstance().getChargeInfo().isQRCodePayment()) {
                // The listener is checked only on this branch; the QR code branch shows its tip
                // whether or not the game registered a listener.
                if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null) {
                    MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(1,
                            MIDBaseDataCollector.getInstance().getChargeInfo().getPropId(),
                            MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                }
            } else {
                String errorDesc = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),
                        "midbase_game_errortip_qrcode_order_paysuccess");
                MIDPayErrorTip(errorDesc);
            }
            // Purchase analytics are sent after the game callback or the tip, using the stored
            // order id.
            sendPaymentSuccessLog(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
        } else {
            // With no charge info the custom point text reads "order:null" and no purchase
            // analytics are sent.
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_success", "支付成功", "支付", "支付", " 支付成功 order:null");
            if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null) {
                MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(1, "", "");
            }
        }


    }

    /**
     * Passes id and all extra arguments to the game's extend listener unchanged; without one, the
     * call is only logged.
     */
    public static void ExtendListener(String id, String... arg) {
        Logs.i("MIDBaseSDKLog", "MIDBaseUnionCallBack >> ExtendListener  ");
        if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null) {
            MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener(id, arg);
        } else {
            Logs.f("MIDBaseSDKLog", " ExtendListener null ,游戏需要接入 BaseSDKSetExtendListener 接口。");
        }
    }

    public static void exitGame() {
        // Starts the account event request tagged "exit", then posts the exit Runnable instead of
        // running it directly.
        new MIDBaseAccountEventNet(MIDBaseDataCollector.getInstance().getmActivity()).start("exit");

        Handler handler = new Handler(Looper.getMainLooper());
        // The Handler is bound to the main looper, so the Runnable runs on the main thread about
        // 100 ms later whatever thread called exitGame.
        handler.postDelayed(exit, 100l);

    }

    // 用户协议授权回调
    public static void AgreementListener(boolean isOpen, boolean isAgree, JSONObject agreeDetails) {
        // Nothing happens, not even the event logs, unless an agreement listener is registered.
        // Opening only logs event 5012; closing logs 5013 and then delivers the result.
        Logs.fi("MIDBaseSDKLog",
                " AgreementListener isOpen:" + isOpen + " isAgree:"
                        + isAgree + " isCallBackAgreement:" + MIDBaseDataCollector.getInstance().isCallBackAgreement);
        if (MIDBaseDataCollector.getInstance().getmAgreementListener() != null) {
            if (isOpen) {
                HashMap<String, Object> eventMap = new HashMap<>();
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("5012", "sdkclient_PRIVACY_AGREEMENT_START", eventMap);
            } else {
                HashMap<String, Object> eventMap = new HashMap<>();
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("5013", "sdkclient_PRIVACY_AGREEMENT_CLOSE", eventMap);
                // isCallBackAgreement makes the result one-shot: a second close still logs 5013
                // but does not call UserAgreementResult again.
                if (MIDBaseDataCollector.getInstance().isCallBackAgreement) return;
                MIDBaseDataCollector.getInstance().isCallBackAgreement = true;
                MIDBaseDataCollector.getInstance().getmAgreementListener().UserAgreementResult(isAgree, agreeDetails);
            }
        }
    }

    /**
     * Routes the result by isSuccess to the bind success or failure handler with the same code and
     * value; with no listener the result is only logged.
     */
    public static void AccountBindListener(boolean isSuccess, int code, String value) {
        Logs.fi("MIDBaseSDKLog",
                " AccountBindListener code:" + code + " value:" + value + " isSuccess:" + isSuccess);
        if (MIDBaseDataCollector.getInstance().getMIDBaseAccountBindListener() != null) {
            if (isSuccess) {
                MIDBaseDataCollector.getInstance().getMIDBaseAccountBindListener().MIDBaseBindSuccess(code, value);
            } else {
                MIDBaseDataCollector.getInstance().getMIDBaseAccountBindListener().MIDBaseBindFail(code, value);
            }
        }
    }

    /**
     * Closes the logo activity first. With a game listener the game gets exit status 1 and handles
     * shutdown itself; without one, the stored activity is finished and System.exit(0) ends the
     * process, and if the activity is null nothing more happens.
     */
    private static Runnable exit = new Runnable() {
        @Override
        public void run() {
            MIDBaseLogoScreenActivity.closeLogoActivity();
            if (MIDBaseDataCollector.getInstance().getUnionSDKListener() != null) {
                MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKExitgameCallBack(1, "");
            } else {
                if (MIDBaseDataCollector.getInstance().getmActivity() != null) {
                    MIDBaseDataCollector.getInstance().getmActivity().finish();
                    System.exit(0);
                }
            }
        }
    };

    /**
     * Reads the stored charge info, so it must only be called while one is set, as PaymentSuccess
     * ensures. Price and currency prefer the other-price fields and fall back to the currency
     * fields when those are empty.
     */
    private static void sendPaymentSuccessLog(String orderID) {
        Logs.fi("MIDBaseSDKLog",
                " sendPaymentSuccessLog sendPayment_analyticslog: " +
                        MIDBaseDataCollector.getInstance().getChargeInfo().toString());
        try {
            String price = MIDBaseDataCollector.getInstance().getChargeInfo().getOtherPrice();
            if (MIDSDKUtils.isEmpty(price)) {
                price = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyPrice();
            }
            Logs.fi("MIDBaseSDKLog", " sendPaymentSuccessLog price  = " + price);
            // The price is parsed as a float, e.g. "4.99" gives 4.99f; an empty or non-numeric
            // price throws inside the try, so no purchase events at all are sent.
            float amount = Float.parseFloat(price);
            String currency = MIDBaseDataCollector.getInstance().getChargeInfo().getOthercCurrencyType();
            if (MIDSDKUtils.isEmpty(currency)) {
                currency = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyType();
            }
            // A payment count of 0 adds a firstPurchase event and 1 adds a secondPurchase event; 2
            // or more adds neither, and each of these is sent before the purchase event.
            if (MIDBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 0) {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                eventMap.put("orderId", orderID);
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                        MIDBaseSDKSendAnalyticsInfoLog("firstPurchase", eventMap);
            } else if (MIDBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 1) {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                eventMap.put("orderId", orderID);
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                        MIDBaseSDKSendAnalyticsInfoLog("secondPurchase", eventMap);
            }

            // The purchase event is sent for every parsed payment and carries the float amount,
            // currency, user id, order id and prop id as contentId.
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("price", amount);
            eventMap.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            eventMap.put("orderId", orderID);
            eventMap.put("currency", currency);
            eventMap.put("contentId", MIDBaseDataCollector.getInstance().getChargeInfo().getPropId());
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("purchase", eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a one-button tip on the stored activity with the confirm label from resources and no
     * cancel label. Both click handlers are empty, so the dialog only informs the user and
     * triggers nothing.
     */
    private static void MIDPayErrorTip(String ErrorDesc) {
        MIDTip midTip = new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true,
                MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),
                        "midbase_dialog_confirm"),
                null,
                ErrorDesc, new MIDTip.OnTipClickListener() {

            @Override
            public void onClickConfirm() {

            }

            @Override
            public void onClickCancel() {

            }
        });
        midTip.show();

    }

}
