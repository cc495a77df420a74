/*
 * Hosts the account web pages in a dialog and registers a set of named JavaScript bridge handlers
 * through which the page reads and changes account data. Each call to show_webview first lets the
 * base class handle the URL and then registers every handler on mWebView. Handlers that read a
 * payload decode it with MIDSDKUtils.WebViewDataDeCode, and every reply is encoded with
 * WebViewDataEnCode before it goes back through the CallBackFunction. Most handlers edit the
 * shared current user held by MIDBaseDataCollector, or a stored record in MIDUserInfoDatabase, and
 * save it. The login, third-party login and bind handlers hand off to network or channel
 * components and reply later from their listeners, while JSpraseToBaseInfo is the common
 * serializer that turns a stored user into the JSON the page receives.
 */
package com.velnedor.sdk.base.account.ui;

import android.content.Context;
import android.webkit.WebView;

import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLogin;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLoginQuick;
import com.velnedor.sdk.base.account.net.MIDBaseLoginByAccessToken;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.share.MIDLoginCheck;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.CallBackFunction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends MIDJsWebviewBase, so mWebView, the dialog lifecycle and the close callback come from the
 * base class; this class adds the account bridge handlers and the user serializer on top.
 */
public class MIDAccountWebview extends MIDJsWebviewBase {

    protected MIDBaseAccountNetLoginQuick mAccount_Net_Quick;
    protected MIDBaseAccountNetLogin mAccount_Net_Login; // 网络请求
    /**
     * Holds the access-token login request made by the most recent invokeSdkUserLogin call; each
     * new call replaces it with a fresh instance and fresh callbacks.
     */
    protected MIDBaseLoginByAccessToken mMIDBaseLoginByAccessToken;

    public MIDAccountWebview(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public MIDAccountWebview(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MIDAccountWebview(Context context, int themeResId,
                             MID_Webview_Base_Close_callback webviewBaseClose_callback) {
        super(context, themeResId, webviewBaseClose_callback);
    }

    public MIDAccountWebview(Context context, MID_Webview_Base_Close_callback webview_base_close_callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, webview_base_close_callback);
    }

    @Override
    public void setWebview_Base_Close_callback(MID_Webview_Base_Close_callback webview_base_close_callback) {
        super.setWebview_Base_Close_callback(webview_base_close_callback);
    }

    @Override
    public void show_webview(String url) {
        // Passing null for dataJson means the page is loaded with no extra data, and the handlers
        // are still registered by the two-argument overload.
        this.show_webview(url, null);
    }

    @Override
    public void show_webview(String url, JSONObject dataJson) {
        // The base class handles the URL first, and only then are the handlers attached to
        // mWebView; registration repeats on every show_webview call, so each load of the account
        // page gets the full handler set.
        super.show_webview(url, dataJson);
        Logs.i("MIDBaseSDKLog", "show_webview url = " + url);
        invokeSdkGetFastLoginDeviceId();
        invokeSdkGetLoginedUsers();
        invokeSdkDelUser();
        invokeSdkUserModifyNickNameNotify();
        invokeSdkUserModifyPasswordNotify();
        invokeSdkUserBindNotify(); //绑定手机号邮箱成功回调
        invokeSdkUserUpgradeNotify();
        invokeSdkUserLogin();
        invokeSdkUserUnBindNotify();
        invokeSdkRegisterNotify();
        invokeSdkUnreadMessageStatus();
        invokeSdkThirdLogin();
        invokeSdkBindThirdUser();
    }


    /**
     * The page reports unread-message state here, and the handler turns it into the feedback flag
     * on the floating view.
     */
    protected void invokeSdkUnreadMessageStatus() {
        Logs.i("MIDBaseSDKLog", " invokeSdkUnreadMessageStatus");
        mWebView.registerHandler("invokeSdkUnreadMessageStatus", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog",
                        " invokeSdkUnreadMessageStatus  start data =  " + arg0);
                try {
                    JSONObject userData = new JSONObject(arg0);
                    // The value is discarded, but getString throws JSONException when
                    // "messageType" is missing, so a payload without it falls to the catch and the
                    // page gets "false".
                    userData.getString("messageType");
                    // Any positive status turns the feedback flag on: status 3 sets mFeedBack to
                    // true, while 0 or a negative number sets it to false, and the float view is
                    // refreshed in both cases so it shows the new flag.
                    if (userData.getInt("status") > 0) {
                        MIDBaseFloatManager.getInstance().mFeedBack = true;
                        MIDBaseFloatManager.getInstance().refresh();
                    } else {
                        MIDBaseFloatManager.getInstance().mFeedBack = false;
                        MIDBaseFloatManager.getInstance().refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in parsing or in the float manager replies "false" and
                    // returns, so "true" at the end is sent only when the flag was updated and
                    // refreshed.
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                    return;
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * The page reports an account upgrade here; the handler copies the changed fields either onto
     * the live current user or onto a stored record for another account, then saves.
     */
    public void invokeSdkUserUpgradeNotify() {
        mWebView.registerHandler("invokeSdkUserUpgradeNotify", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog",
                        " invokeSdkUserUpgradeNotify  start ,uid = " +
                                MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                try {
                    JSONObject userData = new JSONObject(arg0);
                    Logs.i("MIDBaseSDKLog",
                            " invokeSdkUserUpgradeNotify  ,uid = " + userData.getString("userId"));
                    if ((MIDBaseDataCollector.getInstance().getUserInfo().getUserID() != null) && (MIDBaseDataCollector.getInstance().getUserInfo().getUserID().equals(userData.getString("userId")))) {
                        //账号名
                        if (userData.has("userName")) {
                            MIDBaseDataCollector.getInstance().getUserInfo().setUserName(userData.getString("userName"));
                        }
                        //密码
                        if (userData.has("password") && !MIDSDKUtils.isEmpty(userData.getString("password"))) {
                            MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(userData.getString("password"));
                        }
                        if (userData.has("loginType")) {
                            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginType(userData.getString("loginType"));
                        }
                        if (userData.has("originalUserType")) {
                            MIDBaseDataCollector.getInstance().getUserInfo().setOriginalUserType(userData.getString("originalUserType"));
                        }
                        //绑定邮箱
                        if (userData.has("email")) {
                            MIDBaseDataCollector.getInstance().getUserInfo().setUserEmail(userData.getString("email"));
                        }

                        // 绑定的联运渠道ID
                        if (userData.has("bindChannelIds")) {
                            if (!userData.isNull("bindChannelIds")) {
                                JSONArray bindChannelIdsarray = userData.getJSONArray("bindChannelIds");
                                MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(bindChannelIdsarray);
                            } else {
                                MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(new JSONArray());
                            }
                        } else {
                            MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(new JSONArray());
                        }

                        // An upgraded account is marked as a member in every case, and the whole
                        // current user is written back so the stored copy matches memory.
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
                        MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(),
                                MIDBaseDataCollector.getInstance().getUserInfo());
                    } else {
                        String uid = userData.getString("userId");
                        Logs.i("MIDBaseSDKLog",
                                " invokeSdkUserUpgradeNotify  ,uid = " + uid);
                        if (uid != null) {
                            // A user ID with no stored record is skipped without error, and the
                            // page still receives "true".
                            MIDUserInfo mUserInfo = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), uid);
                            if (mUserInfo != null) {
                                //账号名
                                if (userData.has("userName")) {
                                    mUserInfo.setUserName(userData.getString("userName"));
                                }
                                //密码
                                if (userData.has("password") && !MIDSDKUtils.isEmpty(userData.getString("password"))) {
                                    mUserInfo.setUserPwd(userData.getString("password"));
                                }
                                if (userData.has("loginType")) {
                                    mUserInfo.setUserLoginType(userData.getString("loginType"));
                                }
                                if (userData.has("originalUserType")) {
                                    mUserInfo.setOriginalUserType(userData.getString("originalUserType"));
                                }
                                //绑定邮箱
                                if (userData.has("email")) {
                                    mUserInfo.setUserEmail(userData.getString("email"));
                                }
                                // 绑定的联运渠道ID
                                if (userData.has("bindChannelIds")) {
                                    if (!userData.isNull("bindChannelIds")) {
                                        JSONArray bindChannelIdsarray = userData.getJSONArray("bindChannelIds");
                                        mUserInfo.setUserBindPlatformId(bindChannelIdsarray);
                                    } else {
                                        mUserInfo.setUserBindPlatformId(new JSONArray());
                                    }
                                } else {
                                    mUserInfo.setUserBindPlatformId(new JSONArray());
                                }
                                // Only this stored-record branch calls setUserOtherLoginType; the
                                // current-user branch above does not.
                                mUserInfo.setUserOtherLoginType();
                                mUserInfo.setUserType(MIDUserInfo.USER_TYPE_Member);
                                MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), mUserInfo);
                            }

                        }
                    }
                } catch (JSONException e) {
                    // A parse failure or a missing userId leaves every record unchanged, yet the
                    // reply below is still "true", so the page cannot tell a skipped update from a
                    // saved one.
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }


    //登录-》绑定手机
    public void invokeSdkUserBindNotify() {
        mWebView.registerHandler("invokeSdkUserBindNotify", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog",
                        " invokeSdkUserBindNotify  start ");
                try {
                    JSONObject userData = new JSONObject(arg0);
                    // Only the current user is updated; a payload for any other user ID changes
                    // nothing.
                    if ((MIDBaseDataCollector.getInstance().getUserInfo().getUserID() != null) && (MIDBaseDataCollector.getInstance().getUserInfo().getUserID().equals(userData.getString("userId")))) {
                        // Both "bindPhone" and "bindEmail" are required: if either is missing,
                        // getString throws before the save, so neither value is stored, even when
                        // only the email was absent.
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserPhone(userData.getString("bindPhone"));
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserEmail(userData.getString("bindEmail"));
                        MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(),
                                MIDBaseDataCollector.getInstance().getUserInfo());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }


    public void invokeSdkUserModifyPasswordNotify() {
        mWebView.registerHandler("invokeSdkUserModifyPasswordNotify", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                try {
                    JSONObject userData = new JSONObject(arg0);
                    // The new password is stored only for the current user, and only when the
                    // payload's userId matches it; otherwise nothing is saved but the reply is
                    // still "true".
                    if ((MIDBaseDataCollector.getInstance().getUserInfo().getUserID() != null) && (MIDBaseDataCollector.getInstance().getUserInfo().getUserID().equals(userData.getString("userId")))) {
                        //密码
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(userData.getString("password"));
                        MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(),
                                MIDBaseDataCollector.getInstance().getUserInfo());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    public void invokeSdkUserModifyNickNameNotify() {
        Logs.i("MIDBaseSDKLog", " invokeSdkUserModifyNickNameNotify start");
        mWebView.registerHandler("invokeSdkUserModifyNickNameNotify", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                try {
                    JSONObject userData = new JSONObject(arg0);
                    // The same current-user match rule applies, and a missing "nickName" key
                    // aborts the update before the save.
                    if ((MIDBaseDataCollector.getInstance().getUserInfo().getUserID() != null) && (MIDBaseDataCollector.getInstance().getUserInfo().getUserID().equals(userData.getString("userId")))) {
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserNick(userData.getString("nickName"));
                        MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(),
                                MIDBaseDataCollector.getInstance().getUserInfo());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkUserModifyNickNameNotify end  onCallBack");
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }


    public void invokeSdkGetLoginedUsers(){
        mWebView.registerHandler("invokeSdkGetLoginedUsers", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                // Reads the list of stored users without decoding the payload, because this
                // handler takes no input from the page.
                List<MIDUserInfo> mUserInfos = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(),false, false);
                JSONArray jsarray = new JSONArray();
                // Each stored user goes through JSpraseToBaseInfo, so the page sees the same field
                // names here as everywhere else; an empty database yields the reply "[]".
                for (MIDUserInfo mUserinfo : mUserInfos) {
                    jsarray.put(JSpraseToBaseInfo(mUserinfo));
                }
                Logs.i("MIDBaseSDKLog", "invokeSdkGetLoginedUsers = " + jsarray.length());
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsarray.toString()));
            }
        });

    }

    public void invokeSdkGetFastLoginDeviceId() {
        Logs.i("MIDBaseSDKLog", "invokeSdkGetFastLoginDeviceId registerHandler = ");
        mWebView.registerHandler("invokeSdkGetFastLoginDeviceId", new BridgeHandler() {
            @Override
            public void handler(String arg0, final CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", "invokeSdkGetFastLoginDeviceId start ");
                // The device ID comes from MIDBaseDataCollector for the current activity, and the
                // handler ignores its argument.
                String DevicesId = MIDBaseDataCollector.getInstance().GetUserRandomDeviceId(MIDBaseDataCollector.getInstance().getmActivity());
                Logs.i("MIDBaseSDKLog", "invokeSdkGetFastLoginDeviceId DeviceId: " + DevicesId);
                JSONObject responseData = new JSONObject();
                try {
                    // The reply is a one-field object of the form {"deviceId": value}, encoded
                    // like every other reply.
                    responseData.put("deviceId", DevicesId);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(responseData.toString()));
            }

        });
    }

    /**
     * Only adds a log line; the dialog is closed by the base implementation.
     */
    @Override
    public void closeDialog() {

        Logs.i("MIDBaseSDKLog", " MIDAccountWebview  closeDialog ");

        super.closeDialog();

    }

    /**
     * Calls the base closeDialog directly, so it skips this class's closeDialog override and any
     * override a subclass adds, including their logging.
     */
    protected void close_LoginWeb() {
        Logs.i("MIDBaseSDKLog", " MIDAccountWebview  close_LoginWeb ");
        super.closeDialog();
    }

    public void invokeSdkDelUser() {

        mWebView.registerHandler("invokeSdkDelUser", new BridgeHandler() {
            @Override
            public void handler(String arg0, final CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", " invokeSdkDelUser  arg0=   " + arg0);
                // An empty decoded payload is treated as nothing to delete and answered with
                // "true" at once.
                if (MIDSDKUtils.isEmpty(arg0)) {
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                    return;
                }
                String UserId;
                try {
                    JSONObject userData = new JSONObject(arg0);
                    Logs.i("MIDBaseSDKLog", " userData =   " + userData.getString("userId"));
                    UserId = userData.getString("userId");
                    // Removes the stored record whose ID matches userId; a payload without userId
                    // throws before this call, so nothing is deleted.
                    MIDUserInfoDatabase.deleteforid(MIDBaseDataCollector.getInstance().getmActivity(), UserId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logs.i("MIDBaseSDKLog", " invokeSdkDelUser  e =   " + e.toString());
                }
                // The reply is "true" whether or not the payload parsed, so the page gets the same
                // answer for a deletion and a no-op.
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    protected void invokeSdkUserUnBindNotify() {

        mWebView.registerHandler("invokeSdkUserUnBindNotify", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                //解绑手机号或邮箱
                try {
                    JSONObject userData = new JSONObject(arg0);
                    // Both userId and unBindType are required; missing either one jumps to the
                    // catch, and the page gets "false".
                    String uid = userData.getString("userId");
                    String unBindType = userData.getString("unBindType");
                    // The payload ID is compared against the current user, so a null current ID
                    // simply fails the match, and records for other users are never touched.
                    if (uid.equals(MIDBaseDataCollector.getInstance().getUserInfo().getUserID())) {
                        // Only "phone" and "email" clear a field; any other type, or a userId that
                        // does not match the current user, saves nothing but still replies "true".
                        if ("phone".equals(unBindType)) {
                            MIDBaseDataCollector.getInstance().getUserInfo().setUserPhone("");
							MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(),
									MIDBaseDataCollector.getInstance().getUserInfo());
                        } else if ("email".equals(unBindType)) {
							MIDBaseDataCollector.getInstance().getUserInfo().setUserEmail("");
							MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(),
									MIDBaseDataCollector.getInstance().getUserInfo());
                        }
                    }
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }
            }
        });
    }

    //登录
    protected void invokeSdkUserLogin() {
        // Logs the user in again through a stored user's access token and answers the page with a
        // status/data envelope.
        mWebView.registerHandler("invokeSdkUserLogin", new BridgeHandler() {
            @Override
            public void handler(String arg0, final CallBackFunction callBackFunction) {
                String data = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin  arg0 =   " + data);
                if (MIDSDKUtils.isEmpty(arg0)) {
                    // An empty argument ends the call at once with status "1" and empty data, the
                    // same envelope that is used when no login can be attempted.
                    JSONObject dataResponseJson = new JSONObject();
                    try {
                        dataResponseJson.put("status", "1");
                        dataResponseJson.put("data",  "");
                        callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(dataResponseJson.toString()));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin  arg0 111=   ");
                // userid stays null when the payload is not JSON or has no userId, and the isEmpty
                // check below then sends the status "1" reply.
                String userid = null;
                try {
                    JSONObject userData = new JSONObject(data);
                    userid = userData.getString("userId");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin  userid 111=   " + userid);
                if (MIDSDKUtils.isEmpty(userid)) {
                    JSONObject dataResponseJson = new JSONObject();
                    try {
                        dataResponseJson.put("status", "1");
                        dataResponseJson.put("data",  "");
                        callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(dataResponseJson.toString()));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin  MIDBaseAccount_Net_Login 111=   ");
                // Each login builds a new request object bound to this call's callBackFunction, so
                // replies go to the page call that started it.
                mMIDBaseLoginByAccessToken = new MIDBaseLoginByAccessToken(MIDBaseDataCollector.getInstance().getmActivity(), new MIDBaseAccountNet.Account_Net_callback() {
                    @Override
                    public void Fail(int code, String msg) {
                        Logs.i("MIDBaseSDKLog",
                                " invokeSdkUserLogin  mMIDBaseLoginByAccessToken Fail=   " + "code == " + code
                                        + "  msg == " + msg);
                        // On failure, the page gets an outer status "0" whose data holds
                        // errorCode, errorDesc, an inner status "0" and an empty data object; for
                        // example, code 500 with message "x" yields
                        // {"status":"0","data":{"errorCode":500,"errorDesc":"x","status":"0","data":{}}}.
                        JSONObject errorJson =new JSONObject();
                        JSONObject errorDataReshponseJson = new JSONObject();
                        try {
                            errorDataReshponseJson.put("errorCode", code);
                            errorDataReshponseJson.put("errorDesc",  msg);
                            errorDataReshponseJson.put("status", "0");
                            errorDataReshponseJson.put("data",  new JSONObject());

                            errorJson.put("status", "0");
                            errorJson.put("data",  errorDataReshponseJson);
                            callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(errorJson.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Success(String data, JSONObject dataJson) {
                        Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin  mMIDBaseLoginByAccessToken Success ");
                    }

                });
                mMIDBaseLoginByAccessToken.setLoginByAccessCallback(new MIDBaseLoginByAccessToken.MIDBaseLoginByAccessToken_callback() {
                    @Override
                    public void Data_Response(String data) {
                        JSONObject dataJson =new JSONObject();
                        try {
                            // An empty response maps to status "1" with empty data, and any other
                            // response maps to status "0" with the raw response string as data;
                            // status "0" therefore covers both this success case and the failure
                            // case above, which only the nested errorCode tells apart.
                            if (MIDSDKUtils.isEmpty(data)){
                                dataJson.put("status", "1");
                                dataJson.put("data", "");
                            }else{
                                dataJson.put("status", "0");
                                dataJson.put("data", data);
                            }
                            callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(dataJson.toString()));
                            Logs.i("MIDBaseSDKLog",  " invokeSdkUserLogin mMIDBaseLoginByAccessToken dataJson  =  "+dataJson.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

                // The token for the request comes from the stored record for this user ID, not
                // from the current user in memory.
                MIDUserInfo mUserInfo = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), userid);
                Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin mUserInfo  =  " + mUserInfo);

                if (mUserInfo != null) {
                   Logs.i("MIDBaseSDKLog",
                        "  MIDBaseLoginByAccessToken mUserInfo else getUserLoginToken");
                    // Starts the request with the stored login token; the reply is then sent
                    // asynchronously by Fail or Data_Response.
                    mMIDBaseLoginByAccessToken.LoginByAccessToken(mUserInfo.getUserLoginToken());
                } else {
                    // An ID with no stored record gets status "1" with empty data, and no request
                    // is made.
                    JSONObject dataResponseJson = new JSONObject();
                    try {
                        dataResponseJson.put("status", "1");
                        dataResponseJson.put("data",  "");
                        callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(dataResponseJson.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //注册用户登录
    protected void invokeSdkRegisterNotify() {
        mWebView.registerHandler("invokeSdkRegisterNotify", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", " invokeSdkRegisterNotify  arg0=   " + arg0);
                try {
                    JSONObject userData = new JSONObject(arg0);
                    // The value is discarded, but a payload without "loginType" throws here, so
                    // nothing is copied or saved and only "true" is sent.
                    userData.getString("loginType");
                    //注册和登录回调
                     MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Web(userData);
							 // Maps the login type to a user type: "speedy" becomes tourist,
							 // "common", "phone" and "email" become member, and any other value,
							 // such as a third-party type, becomes other user.
							 if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy")){
									 MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Tourist);
							 }else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common")){
									  MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
							 } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")){
								  MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
							 } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")){
								  MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
							 }else { MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_OtherUser);
							 }
							// When the SDK channel ID is one of the three listed values, the login
							// flag is set to 1; an empty channel ID or any other value leaves the
							// flag as it was.
							String sdkChannelsID = MIDBaseDataCollector.getInstance().getSDKChannelsID();
							if (!MIDSDKUtils.isEmpty(sdkChannelsID)){
								if (sdkChannelsID.equals("10521") || sdkChannelsID.equals("10522") || sdkChannelsID.equals("10523")){
									MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
								}
							}
							// Saving happens before statistics are sent, so the stored record
							// already holds the new type and flag.
							MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(),
									MIDBaseDataCollector.getInstance().getUserInfo());
							// A first-login status of "1" is reported as a registration and "0" as
							// a login; any other value, including null, sends no statistic.
							if ("1".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
								// 首次登录，那就确定是注册
								MIDStatisticsEntry.getInstance().sendAccountRegister();
							} else if ("0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
								MIDStatisticsEntry.getInstance().sendAccountLogin();
							}
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The reply is "true" even when parsing failed and nothing was saved.
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * Serializes a stored user into the JSON shape used by invokeSdkGetLoginedUsers; with
     * Android's org.json, a null getter value passed to put removes the key, so null fields are
     * left out instead of sent as JSON null.
     */
    public static JSONObject JSpraseToBaseInfo(MIDUserInfo mUserInfo)  {
        JSONObject userJson = new JSONObject();
        try {
            Logs.i("MIDBaseSDKLog", "JSpraseToBaseInfo_info:"+ mUserInfo.toString());
            userJson.put("userId", mUserInfo.getUserID());// 用户ID
            userJson.put("userIdV1", mUserInfo.getUserID_V1());// 用户ID
            userJson.put("userName", mUserInfo.getUserName());
            userJson.put("userPlatformId", mUserInfo.getUserPlatformID());
            userJson.put("nickName", mUserInfo.getUserNick());
            userJson.put("loginType", mUserInfo.getUserLoginType());
            // 绑定手机号码
            userJson.put("bindPhone", mUserInfo.getUserPhone());
            userJson.put("phone", mUserInfo.getUserPhone());
            //绑定邮箱
            userJson.put("bindEmail", mUserInfo.getUserEmail());
            userJson.put("email", mUserInfo.getUserEmail());
            // 返回给H5用Token
            userJson.put("bindTokenId", mUserInfo.getUserToken());
            userJson.put("needBindPhone", mUserInfo.getUserBindPhoneisNeed());
            userJson.put("loginTime", mUserInfo.getUserLoginTime());

            userJson.put("deviceId", mUserInfo.getUserRandomDeviceId());
            userJson.put("returnJson", mUserInfo.getUserReturnJson());
            userJson.put("originalUserType",MIDSDKUtils.getNotNull(mUserInfo.getOriginalUserType()));
            // 用户是否实名认证了
            userJson.put("identityAuthStatus", mUserInfo.getUserIdentity());
            userJson.put("loginForceBindUIShowSwitch", mUserInfo.getSpeedyLoginforceBindUIShowSwitch());
            userJson.put("bindChannelIds", mUserInfo.getUserBindPlatformId());
            // A stored third-party type wins; when it is empty, the type is derived from the
            // numeric login-other type, so a user whose other type equals
            // USER_OTHERLOGIN_TYPE_FACEBOOK gets "FBLogin", the same string that
            // invokeSdkThirdLogin accepts, and an unmatched value gets "".
            if (MIDSDKUtils.isEmpty(mUserInfo.getUserThirdType())) {
                if (mUserInfo.getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_GOOGLE){
                    userJson.put("thirdType", "GoogleLogin");
                } else if (mUserInfo.getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_FACEBOOK){
                    userJson.put("thirdType", "FBLogin");
                } else if (mUserInfo.getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_AppleSign){
                    userJson.put("thirdType", "appleLogin");
                } else if (mUserInfo.getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_TwitterSign){
                    userJson.put("thirdType", "TwitterLogin");
                } else if (mUserInfo.getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_HUAWEI){
                    userJson.put("thirdType", "HuaweiLogin");
                } else if (mUserInfo.getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_QQ){
                    userJson.put("thirdType", "QQ");
                } else if (mUserInfo.getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_WECHAT){
                    userJson.put("thirdType", "Wechat");
                } else if (mUserInfo.getUserLoginOtherType() == MIDUserInfo.USER_OTHERLOGIN_TYPE_WEIBO){
                    userJson.put("thirdType", "Weibo");
                } else{
                    userJson.put("thirdType", "");
                }
            }else {
                userJson.put("thirdType",mUserInfo.getUserThirdType());
            }
            userJson.put("deviceType", mUserInfo.getUserDeviceType());
            userJson.put("sdkExtParam", mUserInfo.getSdkExtParam());
            userJson.put("viewType", mUserInfo.getViewType());
            // The page also receives the stored password, the login token under accessToken, the
            // token under bindTokenId and the identity-check name and ID number.
            userJson.put("password", mUserInfo.getUserPwd());
            userJson.put("identityAuthRealName", mUserInfo.getUserIdentityRealName());
            userJson.put("identityAuthIdNum", mUserInfo.getUserIdentityIdNum());
            userJson.put("accessToken", mUserInfo.getUserLoginToken());
            userJson.put("hasUserPassword", mUserInfo.getHasUserPassword());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userJson;
    }


    /**
     * Starts a third-party login chosen by name and relays the provider's first result string back
     * to the page.
     */
    protected void invokeSdkThirdLogin() {
        mWebView.registerHandler("invokeSdkThirdLogin", new BridgeHandler() {

            @Override
            public void handler(String arg0, final CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog" , " invokeSdkThirdLogin..."+"data="+arg0);
                    // The decoded payload is a plain type name, not JSON; the five names in this
                    // first group go to MIDChannelsManage.Channel_Extend under the same name.
                    if ("GoogleLogin".equals(arg0)) {
                        MIDChannelsManage.getInstance().Channel_Extend("GoogleLogin", null, new MIDBaseExtendListener() {

                            @Override
                            public void extendListener(String s, String... strings) {
                                Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_GOOGLE 调用谷歌登录");
                                // Only strings[0] is relayed, so every listener here relies on the
                                // provider passing at least one string.
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                            }
                        });
                    } else if ("FBLogin".equals(arg0)) {
                        MIDChannelsManage.getInstance().Channel_Extend("FBLogin", null, new MIDBaseExtendListener() {
                            @Override
                            public void extendListener(String s, String... strings) {
                                Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_FACEBOOK 调用FB登录");
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                            }
                        });
                    } else if ("appleLogin".equals(arg0)) {
                        MIDChannelsManage.getInstance().Channel_Extend("appleLogin",null,new MIDBaseExtendListener() {

                            @Override
                            public void extendListener(String s, String... strings) {
                                Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_AppleSign 调用苹果登录");
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                            }
                        });
                    } else if ("TwitterLogin".equals(arg0)) {
                        MIDChannelsManage.getInstance().Channel_Extend("TwitterLogin",null,new MIDBaseExtendListener() {

                            @Override
                            public void extendListener(String s, String... strings) {
                                Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_TwitterSign 调用twitter登录");
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                            }
                        });
                    } else if ("HuaweiLogin".equals(arg0)) {
                        MIDChannelsManage.getInstance().Channel_Extend("HuaweiLogin",null,new MIDBaseExtendListener() {

                            @Override
                            public void extendListener(String s, String... strings) {
                                Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_Huawei 调用huawei登录");
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                            }
                        });
                    } else if ("QQ".equals(arg0)) {
                        // QQ, WeChat and Weibo go through MIDLoginCheck.ThirdLogin with the
                        // numeric codes 1001, 1002 and 1003 instead of channel extend names.
                        Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_QQ");
                        MIDLoginCheck.getInstance().ThirdLogin(1001, new MIDBaseExtendListener() {

                            @Override
                            public void extendListener(String s, String... strings) {
                                Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_QQ...extendListener..." + strings[0]);
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                            }
                        });
                    } else if ("Wechat".equals(arg0)) {
                        Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_WECHAT");
                        // Only the WeChat path shows a loading indicator, and its listener stops
                        // the indicator before replying, so the indicator stays up until WeChat
                        // reports back.
                        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), "", false);
                        MIDLoginCheck.getInstance().ThirdLogin(1002, new MIDBaseExtendListener() {
                            @Override
                            public void extendListener(String s, String... strings) {
                                Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_WECHAT...extendListener..." + strings[0]);
                                MIDLoading.stop_Loading();
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                            }
                        });
                    } else if ("Weibo".equals(arg0)) {
                        Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_WEIBO");
                        MIDLoginCheck.getInstance().ThirdLogin(1003, new MIDBaseExtendListener() {

                            @Override
                            public void extendListener(String s, String... strings) {
                                Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_WEIBO...extendListener..." + strings[0]);
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                            }
                        });
                    } else {
                        // An unknown or empty type name replies "false" right away and starts no
                        // login.
                        callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                    }
            }
        });
    }

    //绑定三方回调
    public void invokeSdkBindThirdUser(){
        // Binds a third-party account to the current user; the page's login type name is mapped to
        // the matching channel bind command, and the provider's result string is relayed back.
        mWebView.registerHandler("invokeSdkBindThirdUser", new BridgeHandler() {
            @Override
            public void handler(String arg0, final CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", " invokeSdkBindThirdUser data："+ arg0);
                String type = "";
                try {
                    JSONObject userData = new JSONObject(arg0);
                    // type is assigned before userId is read, so a payload that has "type" but no
                    // "userId" still binds; only a missing "type" or invalid JSON leaves type as
                    // "".
                    type = userData.getString("type");
                    // uid不用
                    userData.getString("userId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Names map to bind commands as follows: GoogleLogin to GoogleBind, FBLogin to
                // FBBind, appleLogin to appleBind, TwitterLogin to TwitterBind and HuaweiLogin to
                // HuaweiBind; QQ, WeChat and Weibo have no bind path here.
                if ("GoogleLogin".equals(type)) {
                    MIDChannelsManage.getInstance().Channel_Extend("GoogleBind", null, new MIDBaseExtendListener() {

                        @Override
                        public void extendListener(String s, String... strings) {
                            Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_GOOGLE 调用谷歌绑定");
                            callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                        }
                    });
                } else if ("FBLogin".equals(type)) {
                    MIDChannelsManage.getInstance().Channel_Extend("FBBind", null, new MIDBaseExtendListener() {

                        @Override
                        public void extendListener(String s, String... strings) {
                            Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_FACEBOOK 调用FB绑定");
                            callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                        }
                    });
                } else if ("appleLogin".equals(type)) {
                    MIDChannelsManage.getInstance().Channel_Extend("appleBind", null, new MIDBaseExtendListener() {

                        @Override
                        public void extendListener(String s, String... strings) {
                            Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_AppleSign 调用苹果绑定");
                            callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                        }
                    });
                } else if ("TwitterLogin".equals(type)) {
                    MIDChannelsManage.getInstance().Channel_Extend("TwitterBind", null, new MIDBaseExtendListener() {
                        @Override
                        public void extendListener(String s, String... strings) {
                            Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_TwitterSign 调用twitter绑定");
                            callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                        }
                    });
                } else if ("HuaweiLogin".equals(type)) {
                    MIDChannelsManage.getInstance().Channel_Extend("HuaweiBind", null, new MIDBaseExtendListener() {
                        @Override
                        public void extendListener(String s, String... strings) {
                            Logs.fi("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_huawei 调用huawei绑定");
                            callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(strings[0]));
                        }
                    });
                } else {
                    // Any other type, including the empty string left after a parse failure,
                    // replies "false" without calling a channel.
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }
            }
        });
    }

    @Override
    protected void showErrorHtml(WebView webView) {
        // Adds a log line and then hands error display entirely to the base class; this override
        // itself does not close the dialog.
        Logs.i("MIDBaseSDKLog", "showErrorHtml  用户相关页面，如果错误直接关闭");
        super.showErrorHtml(webView);
    }
}
