/*
 * Runs three silent logins: a guest login by device id, a password login, and a re-login with a
 * stored access token. Each one shows a loading dialog and starts a network request, whose
 * callback parses the reply into the shared user info held by MIDBaseDataCollector. On success the
 * callback sets the login flag and user type, saves the user info to the database, then reports
 * the session id and the reply's "data" object to the caller. Every failure reaches the caller as
 * LoginFail with code -6 and the same localized message. mPwd is written by the entry methods and
 * read later by the callbacks, so a new call made before a reply arrives overwrites it.
 */
package com.velnedor.sdk.base.account.ui;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLogin;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLoginQuick;
import com.velnedor.sdk.base.account.net.MIDBaseLoginByAccessToken;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class MIDAccountLoginSilence {

    private Context mContext;
    private MIDBaseAccountNetLogin mAccount_Net_Login;
    private MIDBaseAccountNetLoginQuick mAccount_Net_Quick;
    private MIDBaseLoginByAccessToken mAccount_Net_ByAccessToken;
    private String mAccount;
    /**
     * Password of the current password login. Guest and token logins set it to null, so their
     * callbacks store no password.
     */
    private String mPwd;

    /**
     * Caller's listener; it may be null, and every report to it is guarded.
     */
    private Login_callback mLogin_callback;


    public MIDAccountLoginSilence(Context context, Login_callback callback) {
        mContext = context;

        // The callback fields are declared below the constructor, but instance field initializers
        // run before the constructor body, so non-null callbacks are passed here.
        mAccount_Net_Login = new MIDBaseAccountNetLogin(context, mLogin_Net_callback_login);
        mAccount_Net_Login.setLoginNetCallback(null);

        mAccount_Net_Quick = new MIDBaseAccountNetLoginQuick(mContext, mLogin_Net_callback_Quick);
        mAccount_Net_Quick.setLoginNetCallback(null);

        mAccount_Net_ByAccessToken = new MIDBaseLoginByAccessToken(mContext, mByAccessTokenCallback);
        mAccount_Net_ByAccessToken.setLoginByAccessCallback(null);


        mLogin_callback = callback;
    }

    /**
     * Guest login: the device id becomes the account and the password is cleared; the reply
     * arrives in mLogin_Net_callback_Quick.
     */
    public void TouristAuth_SupportPreApi(String RandomDeviceId) {
        mAccount = RandomDeviceId;
        mPwd = null;
        showLoading();
        mAccount_Net_Quick.Login_Quick(mAccount);
    }

    /**
     * Handles the guest login reply; a null reply or one without "data" is reported as failure -6.
     */
    private MIDBaseAccountNet.Account_Net_callback mLogin_Net_callback_Quick = new MIDBaseAccountNet.Account_Net_callback() {
        @Override
        public void Success(String token, JSONObject userinfo) {
            CloseLoading();
            Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_Quick Success");
            JSONObject jsonObject;
            if (userinfo != null) {
                try {
                    // A reply without a "data" object throws JSONException, which is reported as
                    // -6; the return then skips storing and saving.
                    jsonObject = userinfo.getJSONObject("data");
                    MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(userinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mLogin_callback != null) {
                        mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
                    }
                    return;
                }
                if (!MIDSDKUtils.isEmpty(mPwd)) {
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
                }
                // A guest always gets login flag 0 and the tourist type, whatever login type the
                // server reports.
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Tourist);
                MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
                if (mLogin_callback != null) {
                    // The token argument is not used here; the session id comes from the
                    // collector's init data, and the data string is the reply's "data" object.
                    mLogin_callback.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), jsonObject.toString());
                }
            } else {
                //返回信息有误
                if (mLogin_callback != null) {
                    mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
                }
            }

        }

        @Override
        public void Fail(int code, String msg) {
            Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_Quick code = " + code + "  msg =  " + msg);
            // The dialog is closed before the caller is told, on the failure path as well.
            CloseLoading();
            if (mLogin_callback != null) {
                mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
            }
        }
    };

    /**
     * Re-login with the login token stored in the given user info; the reply arrives in
     * mByAccessTokenCallback.
     */
    public void Login_AutoLogin_accessToken_SupportPreApi(final MIDUserInfo userinfo) {
        mPwd = null;
        showLoading();
        mAccount_Net_ByAccessToken.LoginByAccessToken(userinfo.getUserLoginToken());
    }

    private MIDBaseAccountNet.Account_Net_callback mByAccessTokenCallback = new MIDBaseAccountNet.Account_Net_callback() {
        @Override
        public void Fail(int code, String msg) {
            Logs.i("MIDBaseSDKLog", "mByAccessTokenCallback Fail  code = " + code);
            CloseLoading();

            if (mLogin_callback != null) {
                mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
            }
        }

        @Override
        public void Success(String token, JSONObject userinfo) {
            Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Success");
            CloseLoading();
            JSONObject jsonObject;
            try {
                // A reply without "data" fails with -6 before any user info is saved.
                jsonObject = userinfo.getJSONObject("data");
                MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(userinfo);
            } catch (JSONException e) {
                e.printStackTrace();

                if (mLogin_callback != null) {
                    mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
                }
                return;
            }
            if (!MIDSDKUtils.isEmpty(mPwd)) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
            }
            // The login flag depends on the collector's other-login auth state: 0 when it is set,
            // 1 otherwise. The password login below always uses 0.
            if (MIDBaseDataCollector.getInstance().getOtherLoginisAuth()) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
            } else {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
            }

            // Maps the server's login type to a user type. "speedy" becomes tourist; "common",
            // "phone" and "email" become member; any other value becomes other user.
            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Tourist);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
            } else {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_OtherUser);
            }

            // When the reply's data has no "returnJson", the stored record for the same user id is
            // loaded. Its returnJson is carried into the current user info before that info is
            // saved.
            if (!jsonObject.has("returnJson")) {
                MIDUserInfo userInfo_id = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  uid = " + MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                // The value is copied only when a stored record exists and its returnJson renders
                // as non-empty text.
                if (userInfo_id != null && !MIDSDKUtils.isEmpty(userInfo_id.getUserReturnJson().toString())) {
                    Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  returnJson = " + userInfo_id.getUserReturnJson() + "  ,uid = " + userInfo_id.getUserID());
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(userInfo_id.getUserReturnJson());
                }
            }

            // The save runs before the caller is notified, so the stored record already matches
            // what the caller receives.
            MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
            if (mLogin_callback != null) {
                mLogin_callback.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), jsonObject.toString());
            }
            // 显示悬浮框
            MIDBaseFloatManager.getInstance().init();
            MIDBaseFloatManager.getInstance().show();

        }
    };

    /**
     * Password login; it keeps the password so that a successful reply can store it in the user
     * info.
     */
    public void MIDBase_Login_SupportPreApi(final String username, final String pwd) {
        mAccount = username;
        mPwd = pwd;
        showLoading();
        mAccount_Net_Login.Login(username, pwd, false);
    }

    /**
     * Handles the password login reply. It follows the token flow except that the login flag is
     * always 0.
     */
    private MIDBaseAccountNet.Account_Net_callback mLogin_Net_callback_login = new MIDBaseAccountNet.Account_Net_callback() {
        @Override
        public void Success(String token, JSONObject userinfo) {
            Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Success");
            CloseLoading();
            JSONObject jsonObject;
            try {
                // A missing "data" object is reported as -6, and the return leaves the stored user
                // info untouched.
                jsonObject = userinfo.getJSONObject("data");
                MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(userinfo);

            } catch (JSONException e) {
                e.printStackTrace();
                if (mLogin_callback != null) {
                    mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
                }
                return;
            }

            // mPwd comes from the last MIDBase_Login_SupportPreApi call; an empty or null password
            // is not written.
            if (!MIDSDKUtils.isEmpty(mPwd)) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
            }
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
            // Same mapping as the token flow: "speedy" to tourist; "common", "phone" and "email"
            // to member; anything else to other user.
            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Tourist);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
            } else {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_OtherUser);
            }

            // Restores a previously stored returnJson for this user id when the fresh reply's data
            // lacks one.
            if (!jsonObject.has("returnJson")) {
                MIDUserInfo userInfo_id = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  uid = " + MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                if (userInfo_id != null && !MIDSDKUtils.isEmpty(userInfo_id.getUserReturnJson().toString())) {
                    Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  returnJson = " + userInfo_id.getUserReturnJson() + "  ,uid = " + userInfo_id.getUserID());
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(userInfo_id.getUserReturnJson());
                }
            }

            // The user info is persisted before LoginSuccess is sent.
            MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
            if (mLogin_callback != null) {
                mLogin_callback.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), jsonObject.toString());
            }
            // The float manager is initialized and shown only after the caller has been told of
            // success.
            MIDBaseFloatManager.getInstance().init();
            MIDBaseFloatManager.getInstance().show();
        }

        @Override
        public void Fail(int code, String msg) {
            Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Fail  code = " + code);
            CloseLoading();
            if (mLogin_callback != null) {
                mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
            }
        }
    };

    /**
     * The static method reads the activity from the collector rather than mContext, both to show
     * the dialog and to load its localized text.
     */
    private static void showLoading() {
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(
                MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_login_loading"), false);
    }

    /**
     * Called first in every callback, so the dialog is closed before any early return or report to
     * the caller.
     */
    private void CloseLoading() {
        MIDLoading.stop_Loading();
    }

    /**
     * Listener for login results. LoginSuccess receives the session id and the "data" JSON as a
     * string; every failure from this class arrives with code -6.
     */
    public interface Login_callback {
        void LoginSuccess(String Token, String data);

        void LoginFail(int code, String msg);
    }
}
