/*
 * Runs the account login page in a web dialog and turns the page's result into a login or
 * switch-account outcome. Each open registers two JS bridge handlers on the web view. When the
 * page reports it has finished, the JSON result is parsed into the shared user info held by
 * MIDBaseDataCollector, and the user type is set from the login type. The record is then saved and
 * either Success or Fail reports to MIDBaseUnionCallBack. The static instance is cleared on every
 * close, so the next getInstance builds a fresh dialog.
 */
package com.velnedor.sdk.base.account.ui;

import android.content.Context;
import android.webkit.WebView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

//账号登录界面
public class MIDAccountLoginWebview extends MIDAccountWebview {
    private Context mContext;
    /**
     * Taken from the response's optional "isSwitchLogin"; when true, Success and Fail use the
     * switching-login callbacks instead of the plain login ones.
     */
    private Boolean isSwittch =false;
    private boolean isOpenStatus = false;
    public String Logintype;
    private String UserToken;
    /**
     * The full parsed login response; Success strips its "password" key and passes it on to the
     * callback.
     */
    public JSONObject TempLoginData;
    /**
     * Set true only by show_webview_login and false by show_webview; closeDialog reports a cancel
     * failure (code 11) only when it is true.
     */
    private boolean isClallBackLogin =false;

    /**
     * Unlike the other constructors, this one also resets the login type, token and response data
     * to null.
     */
    public MIDAccountLoginWebview(Context context) {
        super(context, null);
        mContext = context;
        Logintype = null;
        UserToken = null;
        TempLoginData = null;
    }

    public MIDAccountLoginWebview(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    private static MIDAccountLoginWebview instance;

    /**
     * Lazily creates the shared dialog from the first caller's context; later contexts are ignored
     * until a close nulls the instance.
     */
    public static MIDAccountLoginWebview getInstance(Context mContext) {
        synchronized (MIDAccountLoginWebview.class) {
            if (instance == null) {
                instance = new MIDAccountLoginWebview(mContext);
            }
        }
        return instance;
    }

    public MIDAccountLoginWebview(Context loginContext, int theme, MIDJsWebviewBase.MID_Webview_Base_Close_callback callback) {
        super(loginContext, theme, callback);
        mContext = loginContext;
    }

    public MIDAccountLoginWebview(Context loginContext,  MIDJsWebviewBase.MID_Webview_Base_Close_callback callback) {
        // Uses the platform's translucent fullscreen no-title theme.
        super(loginContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, callback);
        mContext = loginContext;
    }

    @Override
    public void setWebview_Base_Close_callback(MIDJsWebviewBase.MID_Webview_Base_Close_callback Login_Base_Close_callback){
        super.setWebview_Base_Close_callback(Login_Base_Close_callback);
    }

    @Override
    public void show_webview(String loginUrl) {
        show_webview(loginUrl,null);
    }

    @Override
    public void show_webview(String loginUrl, JSONObject tempLoginData) {
        if(isOpenStatus){
            return;
        }
        super.show_webview(loginUrl,tempLoginData);
        // Marks the login web view as open in the shared collector; the finish handler clears it
        // again.
        MIDBaseDataCollector.getInstance().isOpenloginWebView = true;
        isClallBackLogin = false;
        // The handlers are registered after the parent has shown the page, on each open.
        invokeSdkLoginSuccess();
        invokeSdkLoginFinished();
    }

    //登录专用
    public void show_webview_login(String loginUrl){
        show_webview_login(loginUrl,null);
    }

    public void show_webview_login(String loginUrl,JSONObject tempLoginData){
        if(isOpenStatus){return;}
        super.show_webview(loginUrl,tempLoginData);
        isClallBackLogin = true;
        invokeSdkLoginSuccess();
        invokeSdkLoginFinished();
    }

    @Override
    public void close_LoginWeb() {
        Logs.i("MIDBaseSDKLog", " MIDAccountLoginWebview  close_LoginWeb ");
        // Calls the parent's closeDialog directly, so this class's cancel report in closeDialog is
        // not triggered; the finish and error paths rely on this to report their own outcome.
        super.closeDialog();
        isOpenStatus = false;
        instance = null;
    }

    @Override
    public void closeDialog() {
        Logs.i("MIDBaseSDKLog", " MIDAccountLoginWebview  closeDialog ");
        super.closeDialog();
        // A user-closed dialog in login mode counts as a cancelled login.
        if(isClallBackLogin) {
            Fail(11, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Cancel"));
        }
        isOpenStatus = false;
        instance = null;
    }

    @Deprecated
    public void invokeSdkLoginSuccess(){
        mWebView.registerHandler("invokeSdkLoginSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog","invokeSdkLoginSuccess  arg0 = " + MIDSDKUtils.WebViewDataDeCode(data));
                // Only logs the decoded payload and answers the page with an encoded "true".
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    public void invokeSdkLoginFinished(){
        mWebView.registerHandler("invokeSdkLoginFinished", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function){
                String Response = MIDSDKUtils.WebViewDataDeCode(data);
                JSONObject jsonObject = null;
                // Cleared as soon as the page reports it has finished, before parsing, so it is
                // reset even when parsing fails.
                MIDBaseDataCollector.getInstance().isOpenloginWebView = false;
                // 登录结果中可能含有密码，不记录原始内容
                Logs.i("MIDBaseSDKLog","invokeSdkLoginFinished invokeSdkLoginFinished ");
                try {
                    jsonObject = new JSONObject(Response);
                    // A second, independent parse, so removing the password later leaves
                    // jsonObject untouched.
                    TempLoginData = new JSONObject(Response);
                    // getString throws JSONException if "loginType" or "userId" is missing, which
                    // sends control to the -6 failure path.
                    Logintype = jsonObject.getString("loginType");
                    UserToken = jsonObject.getString("userId");
                    if(jsonObject.has("isSwitchLogin")){
                        Boolean isSwitchLogin = jsonObject.getBoolean("isSwitchLogin");
                        SetisSwittch(isSwitchLogin);
                    }

                    // Any other exception thrown while filling the shared user info falls into the
                    // generic catch below with the same -6 outcome.
                    MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Web(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logs.i("MIDBaseSDKLog", "MIDAccountLoginWebview Response e = " + e.toString());
                    // The page is still answered before closing, so its bridge call does not hang.
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                    close_LoginWeb();
                    Fail(-6,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_http_error_nodata"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.i("MIDBaseSDKLog", "MIDAccountLoginWebview Response e = " + e.toString());
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                    close_LoginWeb();
                    Fail(-6,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_http_error_nodata"));
                    return;
                }
                Logs.i("MIDBaseSDKLog", "MIDAccountLoginWebview  closeDialog");

                // Maps the login type now held by the shared user info: "speedy" gives a tourist,
                // "common", "phone" or "email" give a member, and anything else gives an
                // other-user type.
                if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy")){
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Tourist);
                }else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common")){
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
                }else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")){
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
                }else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")){
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
                }else {
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_OtherUser);
                }

                if (MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == MIDUserInfo.USER_TYPE_Tourist
                        && !jsonObject.has("deviceId")) {//服务器未返回设备号时，沿用数据库中保存的设备号
                    // For a tourist whose response has no deviceId, the stored record for the same
                    // user ID supplies the random device ID; if no record is found, the current
                    // value is kept.
                    MIDUserInfo tempUserInfo = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(),
                            MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                    if (tempUserInfo != null) {
                        MIDBaseDataCollector.getInstance().
                                getUserInfo().setUserRandomDeviceId(tempUserInfo.getUserRandomDeviceId());
                    }
                }

                Logs.i("MIDBaseSDKLog", " invokeSdkLoginFinished  = " + MIDBaseDataCollector.getInstance().getUserInfo().toString());
                // Order matters: answer the page, close the dialog, then report success, so
                // callbacks run after the dialog is gone.
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                Logs.i("MIDBaseSDKLog", " MIDAccountLoginWebview  close_LoginWeb ");
                close_LoginWeb();
                Success(UserToken,TempLoginData);
            }
        });
    }

    public void SetisSwittch(Boolean isSwitch){
        this.isSwittch = isSwitch;
    }

    /**
     * The flag is 0 when the other-login auth flag is set. Otherwise it is 1 only for the
     * "thirdHidden" login type and 0 for every other type.
     */
    public void Success(String token, JSONObject userinfo) {
        Logs.i("MIDBaseSDKLog", " Success  start ");
        if (MIDBaseDataCollector.getInstance().getOtherLoginisAuth()) {
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
        } else {
            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("thirdHidden")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
            } else {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
            }
        }
        MIDBaseDataCollector.getInstance().getUserInfo().setUserOtherLoginType();
        // Saves the shared user info object before "password" is removed; the removal affects only
        // the JSON passed to the callback.
        MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
        userinfo.remove("password");


        // The welcome bar needs both the auto-login UI setting and either the static official flag
        // or the official-login flag.
        if(MIDBaseDataCollector.getInstance().isShowAutoLoginUi()){//展示登录通知ui
            Logs.i("MIDBaseSDKLog", "invokeSdkLoginFinished 展示顶部欢迎条" + " MIDBaseDataCollector.isBaseSDKOfficial："+MIDBaseDataCollector.isBaseSDKOfficial + " isBaseSDKOfficialLogin:"+MIDBaseDataCollector.getInstance().isBaseSDKOfficialLogin());
            if(MIDBaseDataCollector.isBaseSDKOfficial || MIDBaseDataCollector.getInstance().isBaseSDKOfficialLogin()) {
                Logs.i("MIDBaseSDKLog", "invokeSdkLoginFinished 展示顶部欢迎条 " );
                MIDAccountAutoLoginFloatFrame.getInstance().Show();
            }
        }

        if(isSwittch){
            MIDBaseUnionCallBack.SwitchingLoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), userinfo.toString());
            // On an account switch the float manager is reset before the init and show below.
            MIDBaseFloatManager.getInstance().reset();
        }else {
            MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), userinfo.toString());
        }

        //展示悬浮球
        MIDBaseFloatManager.getInstance().init();
        MIDBaseFloatManager.getInstance().show();
    }

    public void Fail(int code, String msg) {
        Logs.i("MIDBaseSDKLog", " Fail  start ");
        // Routes by the switch flag from the last parsed response, so a failure before any
        // response uses the plain login callback.
        if(isSwittch){
            MIDBaseUnionCallBack.SwitchingLoginFail(code,msg);
        }else {
            MIDBaseUnionCallBack.LoginFail(code,msg);
        }
    }

    @Override
    protected void closeBtnOnClick(){
        // Closes without the cancel report, then hands off to MIDAccount.SwitchAccount with the
        // stored context.
        close_LoginWeb();
        MIDAccount.SwitchAccount(mContext);
    }

    @Override
    protected void showErrorHtml(WebView wv){
        Logs.i("MIDBaseSDKLog", "showErrorHtml  登录页面 直接关闭，返回登录错误 url:"+wv.getUrl());
        // Direct close and -6 only when the page URL ends with one of the two login path literals;
        // any other URL gets the base error page.
        if(!MIDSDKUtils.isEmpty(wv.getUrl()) && (wv.getUrl().endsWith("/login/login_first") || (wv.getUrl().endsWith("/login/login_switch")))){
            close_LoginWeb();
            Fail(-6,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_http_error_nodata"));
        }else {
            super.showErrorHtml(wv);
        }
    }
}
