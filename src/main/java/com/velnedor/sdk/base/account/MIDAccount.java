/*
 * Static account entry points that choose between token auto-login, silent tourist login and a web
 * login page, open the account webviews (bind, upgrade, pay upgrade, user center, menu, switch)
 * and log the user out. Every decision reads shared state from the MIDBaseDataCollector singleton
 * (current activity, current user, init data holding URLs and switches) and the first entry of the
 * locally stored user list, where a login flag of 0 allows token auto-login. Logins are handed to
 * a new MIDAccountLogin; pages go through the MIDAccountLoginWebview singleton. logout, and
 * Login_autom when the login UI is closed, set stored flags to 1, so a later Login skips token
 * auto-login for those users.
 */
package com.velnedor.sdk.base.account;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.account.ui.MIDAccountLogin;
import com.velnedor.sdk.base.account.ui.MIDAccountLoginWebview;
import com.velnedor.sdk.base.aceConfig.MIDAceDecivesInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.opservice.MIDOpServiceEntry;
import com.velnedor.sdk.base.share.MIDShareLoginChannelsManage;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.List;

import org.json.JSONObject;

public class MIDAccount {

    /* 登录：优先自动登录，否则游客登录或打开登录页面 */
    public static void Login(Context context) {
        // Only the first entry of this list drives the decision; the other entries are ignored
        // here.
        List<MIDUserInfo> mUserList = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(), false, false);
        Logs.i("MIDBaseSDKLog", " mUserList.size = " + mUserList.size());
        // Decision tree: stored user with flag 0 goes to token auto-login; a stored user with any
        // other flag gets silent tourist login when isCloseLoginUIView is set, otherwise the
        // switch-login page. With no stored user, a non-empty ace token is used; failing that, the
        // speed auto-login switch picks tourist login, else the plain login page opens.
        if (mUserList.size() > 0) {
            MIDUserInfo mUserInfo = mUserList.get(0);
            Logs.i("MIDBaseSDKLog", " mUserInfo.getUserLoginFlag = " + mUserInfo.getUserLoginFlag());
            if (mUserInfo.getUserLoginFlag() == 0) {
                MIDAccountLogin mDBaseAccountLogin = new MIDAccountLogin(
                        MIDBaseDataCollector.getInstance().getmActivity());
                // Login type 0 marks the token auto-login path; every web-page path in this class
                // sets 1 instead.
                MIDBaseDataCollector.getInstance().setCurrentUserLoginType(0);
                Logs.i("MIDBaseSDKLog", " mUserInfo.getUserType() = " + mUserInfo.getUserType());
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_start", "自动登录开始", "自动登录", "自动登录","UserLoginType TokenLogin:"+mUserInfo.getUserLoginType()+" name:"+mUserInfo.getUserName());
                mDBaseAccountLogin.Login_AutoLogin_accessToken(mUserInfo);
            } else {
                if(MIDBaseDataCollector.getInstance().isCloseLoginUIView) {
                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_start", "自动登录开始", "自动登录", "自动登录"," 静默游客登录， 使用游客登录");
                    MIDBaseDataCollector.getInstance().setShowAutoLoginUi(false);
                    // Wait_time is a static field, so zeroing it here also affects every later
                    // MIDAccountLogin instance until something resets it.
                    MIDAccountLogin.Wait_time = 0;
                    MIDAccountLogin mDBaseAccountLogin = new MIDAccountLogin(
                            MIDBaseDataCollector.getInstance().getmActivity());
                    mDBaseAccountLogin.Login_Tourist();
                }else{
                    MIDBaseDataCollector.getInstance().setCurrentUserLoginType(1);
                    // The switch-login URL is used because an account was stored before; with an
                    // empty list the plain login URL at the bottom is used instead.
                    MIDAccountLoginWebview.getInstance(context).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountSwittchLoginUrl(), null);
                }
            }
        } else {
            // Example: no stored users but an ace token is present, so its nickname and token go
            // to the two-argument Login_accessToken; AutomLoginForToken makes the same call with
            // an extra true.
            if (!TextUtils.isEmpty(MIDAceDecivesInfo.getInstance().getAceUserToken())) {
                Logs.i("MIDBaseSDKLog", " 使用ace token做自动登录 ");
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_start", "自动登录开始", "自动登录", "自动登录"," 使用ace token做自动登录");
                MIDAccountLogin mDBaseAccountLogin = new MIDAccountLogin(
                        MIDBaseDataCollector.getInstance().getmActivity());
                mDBaseAccountLogin.Login_accessToken(MIDAceDecivesInfo.getInstance().getAceUserInfo().getNick_name(),
                        MIDAceDecivesInfo.getInstance().getAceUserInfo().getUser_token());

            } else {
                if (MIDBaseDataCollector.getInstance().getNetInitData().isSpeedAutoLogin()) {
                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_start", "自动登录开始", "自动登录", "自动登录"," 静默游客登录， 使用游客登录");
                    MIDBaseDataCollector.getInstance().setShowAutoLoginUi(false);
                    MIDAccountLogin.Wait_time = 0;
                    MIDAccountLogin mDBaseAccountLogin = new MIDAccountLogin(
                            MIDBaseDataCollector.getInstance().getmActivity());
                    mDBaseAccountLogin.Login_Tourist();
                } else {
                    MIDBaseDataCollector.getInstance().setCurrentUserLoginType(1);
                    MIDAccountLoginWebview.getInstance(context).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountLoginUrl(), null);
                }

            }
        }
    }

    /**
     * Mirrors only the token branches of Login: true when the first stored user has flag 0, or
     * when no user is stored and the ace token is non-empty. Example: one stored user with flag 1
     * gives false even if an ace token exists, because the ace check is only reached on an empty
     * list.
     */
    public static boolean isAutomLogin() {
        List<MIDUserInfo> mUserList = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(), false, false);
        Logs.i("MIDBaseSDKLog", " mUserList.size = " + mUserList.size());
        if (mUserList.size() > 0) {
            MIDUserInfo mUserInfo = mUserList.get(0);
            Logs.i("MIDBaseSDKLog", " mUserList.getUserLoginFlag = " + mUserInfo.getUserLoginFlag());
            if (mUserInfo.getUserLoginFlag() == 0) {
                return true;
            } else {
                return false;
            }
        } else if (!TextUtils.isEmpty(MIDAceDecivesInfo.getInstance().getAceUserToken())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Login type is set to 1 on both paths. With the login UI closed, no page opens; the host gets
     * LoginFail(10, "") instead, even when the stored list is empty. Otherwise the switch-login
     * page opens and LoginResultData is passed through to it.
     */
    public static  void Login_autom(Context context, JSONObject LoginResultData){
        MIDBaseDataCollector.getInstance().setCurrentUserLoginType(1);
        if(MIDBaseDataCollector.getInstance().isCloseLoginUIView) {
            List<MIDUserInfo> mUserList = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(), false, false);
            if (mUserList.size() > 0) {
                MIDUserInfo mUserInfo = mUserList.get(0);
                // Persisting flag 1 stops Login, isAutomLogin and AutomLoginForToken from
                // auto-logging in this account next time.
                mUserInfo.setUserLoginFlag(1);
                MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), mUserInfo);
            }
            MIDBaseUnionCallBack.LoginFail(10, "");
        }else{
            MIDAccountLoginWebview.getInstance(context).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountSwittchLoginUrl(), LoginResultData);
        }
    }
    /* 手动登录 */
    public static void Login (Context context, final String _Username, final String _Password) {
        // Manual login uses the passed context rather than the collector's activity and hands both
        // credentials to MIDBase_Login_SupportPreApi.
        MIDAccountLogin mDBaseAccountLogin = new MIDAccountLogin(context);
        mDBaseAccountLogin.MIDBase_Login_SupportPreApi(_Username, _Password);
    }

    /***********************************
     * 账号绑定接口
     ************************************/
    public static void BindAccount(Context context, MIDJsWebviewBase.MID_Webview_Base_Close_callback Webview_Base_Close_callback) {
        // 设置回调
        if (MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == MIDUserInfo.USER_TYPE_Tourist) {
            // Tourist and OtherUser users are sent to the account upgrade URL; every other type
            // gets the bind URL. The close callback is set before the page is shown in each
            // branch.
            MIDAccountLoginWebview.getInstance(context).setWebview_Base_Close_callback(Webview_Base_Close_callback);
            MIDAccountLoginWebview.getInstance(context)
                    .show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountUpgradeUrl(), null);
        } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == MIDUserInfo.USER_TYPE_OtherUser) {
            MIDAccountLoginWebview.getInstance(context).setWebview_Base_Close_callback(Webview_Base_Close_callback);
            MIDAccountLoginWebview.getInstance(context)
                    .show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountUpgradeUrl(), null);
        } else {
            // This branch uses the collector's activity rather than the context passed in.
            MIDAccountLoginWebview.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).setWebview_Base_Close_callback(Webview_Base_Close_callback);
            MIDAccountLoginWebview.getInstance(MIDBaseDataCollector.getInstance().getmActivity())
                    .show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl(), null);
        }
    }
    /***********************************
     * 账号绑定接口 -PAY
     ************************************/
    public static void BindAccountPAY(Context context, MIDJsWebviewBase.MID_Webview_Base_Close_callback Webview_Base_Close_callback) {
        // 设置回调
        Logs.i("MIDBaseSDKLog", " BindAccountPAY start");
        // Unlike BindAccount, the pay upgrade URL is opened for every user type, with no check.
        MIDAccountLoginWebview.getInstance(context).setWebview_Base_Close_callback(Webview_Base_Close_callback);
        MIDAccountLoginWebview.getInstance(context)
                .show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeUrl(), null);
    }
    public static void BindAccountPAYRemind(Context context) {
        Logs.i("MIDBaseSDKLog", " BindAccountPAYRemind start");
        // 支付升级开关为 "2" 且沙盒开关为 "0" 时弹出提示页面
        if (!MIDAccount.checkUserType()&&"2".equals(MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeSwitch())&&"0".equals(MIDBaseDataCollector.getInstance().getNetInitData().getSandBoxSwitch())) {
            // Reached only when checkUserType() is false, meaning isTour is non-zero, besides the
            // two switch values; putting the literal first keeps a null switch string from
            // throwing.
            MIDAccountLoginWebview.getInstance(context)
            .show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getPayRedmineUpgradeUrl(), null);
        }

    }

    /***********************************
     * 账号切换接口
     ************************************/
    public static void SwitchAccount(Context context) {
        MIDBaseDataCollector.getInstance().setCurrentUserLoginType(1);
        // The switch flag is set on the singleton before the page opens, so the page is shown in
        // switch mode.
        MIDAccountLoginWebview.getInstance(context).SetisSwittch(true);
        MIDAccountLoginWebview.getInstance(context)
                .show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountSwittchLoginUrl(), null);
    }

    /***********************************
     * 个人用户中心接口
     ************************************/
    public static void UserCenter(final Context context){
        // UserCenter, UserBing and UserCenter_Menu share this guard: without a login they only
        // show a toast and open nothing.
        if (!MIDBaseDataCollector.getInstance().isLogin()) {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_useriderror"),
                    Toast.LENGTH_SHORT);
            return;
        }
        // The tracking event records the same user-center URL that is opened on the next line.
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_userinfopage_load", "打开用户中心页面", "用户中心", "用户中心", "url:" + MIDBaseDataCollector.getInstance().getNetInitData().getAccountIndex());
        MIDAccountLoginWebview.getInstance(context).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountIndex(), null);
    }
    public static void UserBing(final Context context) {
        if (!MIDBaseDataCollector.getInstance().isLogin()) {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_useriderror"),
                    Toast.LENGTH_SHORT);
            return;
        }
        // Unlike BindAccount, this opens the bind URL whatever the user type.
        MIDAccountLoginWebview.getInstance(context).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl(), null);
    }
    /***********************************
     * 个人用户中心功能菜单接口
     ************************************/
    public static void UserCenter_Menu(final Context context) {
        if (!MIDBaseDataCollector.getInstance().isLogin()) {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_useriderror"),
                    Toast.LENGTH_SHORT);
            return;
        }
        MIDAccountLoginWebview.getInstance(context)
                .show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountMenuUrl(), null);
    }

    /***********************************
     * 登出接口
     ************************************/
    public static void logout() {
        // The float view is hidden even when no one is logged in.
        MIDBaseFloatManager.getInstance().gone();
        Logs.i("MIDBaseSDKLog", " logout start ");
        // Persistent cleanup, share-channel logout and closing windows happen only when logged in;
        // the login type reset and LogoutSuccess below run in every case.
        if (MIDBaseDataCollector.getInstance().isLogin()) {
            Logs.i("MIDBaseSDKLog", " logout 当前为登录状态。重置当前用户为不自动登录 ");
            // 设置当前用户为不自动登录
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
            // The current user's flag 1 is written first, then every user in the list fetched with
            // (true, false) is set to 1 too. That list is requested differently from the (false,
            // false) list read by the login methods.
            MIDUserInfoDatabase.updateUser(MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDBaseDataCollector.getInstance().getUserInfo());
            // 设置所有用户为不自动登录
            List<MIDUserInfo> mUserList = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(), true, false);
            if (mUserList.size() > 0) {
                for (int i = 0; i < mUserList.size(); i++) {
                    MIDUserInfo mUserInfo = mUserList.get(i);
                    mUserInfo.setUserLoginFlag(1);
                    MIDUserInfoDatabase.updateUser(MIDBaseDataCollector.getInstance().getmActivity(), mUserInfo);
                }
            }

            // Third-party share login channels are logged out as well, so the next login does not
            // reuse them.
            MIDShareLoginChannelsManage.getInstance().Logout();

            // 关闭窗口
            MIDAccountLoginWebview.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).closeDialog();
            MIDOpServiceEntry.getInstance().closeServiceQuestion();
        }
        // Login type 1 matches the web-login paths, so the next login after logout is not tagged
        // as token auto-login.
        MIDBaseDataCollector.getInstance().setCurrentUserLoginType(1);
        Logs.i("MIDBaseSDKLog", " logout end " + " LogoutSuccess " );
        // The host is told logout succeeded even if nothing was logged in, so repeated calls each
        // raise the callback.
        MIDBaseUnionCallBack.LogoutSuccess();
    }

    /***********************************
     * AUTO Login
     ************************************/
    public static void AutomLoginForToken() {
        // Same checks as the token paths of Login, but with no fallback: a first user whose flag
        // is not 0, or an empty list with an empty ace token, means nothing happens and no
        // callback is raised.
        List<MIDUserInfo> mUserList = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(), false, false);
        Logs.i("MIDBaseSDKLog", " mUserList.size = " + mUserList.size());
        if (mUserList.size() > 0) {
            MIDUserInfo mUserInfo = mUserList.get(0);
            Logs.i("MIDBaseSDKLog", " mUserList.getUserLoginFlag = " + mUserInfo.getUserLoginFlag());
            if (mUserInfo.getUserLoginFlag() == 0) {
                MIDAccountLogin mDBaseAccountLogin = new MIDAccountLogin(
                        MIDBaseDataCollector.getInstance().getmActivity());
                MIDBaseDataCollector.getInstance().setCurrentUserLoginType(0);
                Logs.i("MIDBaseSDKLog", " mUserInfo.getUserType() = " + mUserInfo.getUserType());
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_start", "自动登录开始", "自动登录", "自动登录","UserLoginType TokenLogin:"+mUserInfo.getUserLoginType()+" name:"+mUserInfo.getUserName());
                mDBaseAccountLogin.Login_AutoLogin_accessToken(mUserInfo);
            }
        } else {
            if (!TextUtils.isEmpty(MIDAceDecivesInfo.getInstance().getAceUserToken())) {
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_start", "自动登录开始", "自动登录", "自动登录"," 使用ace token做自动登录");
                MIDAccountLogin mDBaseAccountLogin = new MIDAccountLogin(
                        MIDBaseDataCollector.getInstance().getmActivity());
                // The ace token login here passes true as a third argument, unlike Login, which
                // calls the two-argument form.
                mDBaseAccountLogin.Login_accessToken(MIDAceDecivesInfo.getInstance().getAceUserInfo().getNick_name(),
                        MIDAceDecivesInfo.getInstance().getAceUserInfo().getUser_token(),true);
            }
        }

    }

    /***********************************
     * check user type
     *      当前用户的 isTour 为 0 时返回 true
     ************************************/
    public static boolean checkUserType() {
        // Returns true only when the current user's isTour equals 0; BindAccountPAYRemind shows
        // its reminder only when this is false.
        return MIDBaseDataCollector.getInstance().getUserInfo().isTour() == 0;
    }

}
