/*
 * Runs a third-party login and turns its outcome into a JSON string of status, data and reset for
 * one stored extend listener. ThirdLogin saves the listener and asks the channel manager to log
 * in. Success goes on to loginCheck, which verifies the third-party data with the server through
 * MIDBaseLoginVerify, while failure, cancel and verify errors are mapped by
 * UnionCallBackLoginFail. Every result is delivered through mExtendListener with an empty first
 * argument, so ThirdLogin must run before the other public methods.
 */
package com.velnedor.sdk.base.share;

import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseLoginVerify;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDLoginCheck {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MIDLoginCheck instance;
    /**
     * This is replaced on each ThirdLogin call, so all callbacks report to the latest listener.
     */
    MIDBaseExtendListener mExtendListener;

    public static MIDLoginCheck getInstance() {

        if (instance == null) {
            synchronized (MIDLoginCheck.class) {
                if (instance == null) {
                    instance = new MIDLoginCheck();
                }
            }
        }
        return instance;
    }
    public void ThirdLogin(int LoginType, MIDBaseExtendListener listener){
        mExtendListener = listener;
        MIDShareLoginChannelsManage.getInstance().Login(LoginType, new MIDLoginCallback() {
            @Override
            public void MIDBaseLoginSuccess(String thirdLoginType, HashMap<String, String> mHashMap_Login, String thirdAccessToken) {
                // The channel's login type string is passed on as userplatformId for verification;
                // the access token is not used.
                UnionCallBackLoginSuccess(mHashMap_Login, thirdLoginType);
            }

            @Override
            public void MIDBaseLoginFail(String msg) {
                // Failure and cancel get the local codes 10 and 11, which the table in
                // UnionCallBackLoginFail maps to reset 4 and reset 1.
                UnionCallBackLoginFail(10, msg);
            }

            @Override
            public void MIDBaseLoginCancle(String msg) {
                UnionCallBackLoginFail(11, msg);
            }
        });
    }

    /**
     * 三方登录成功回调 UnionCallBackLoginSuccess
     *
     * @param logindata
     * @param userplatformId
     */
    public void UnionCallBackLoginSuccess(HashMap<String, String> logindata, String userplatformId) {
        loginCheck(logindata, userplatformId);
    }

    /**
     * 三方登录回调失败，UnionCallBackLoginFail
     *
     * @param code
     * @param message
     */
    public void UnionCallBackLoginFail(int code, String message) {
        JSONObject obj = new JSONObject();
        // Codes -1, -2 and 14 give status 1 reset 2; 10 gives status 1 reset 4; 11 gives status 1
        // reset 1; 13 gives status 0 reset 3. For example, code 13 with message m sends
        // {"status":"0","data":"m","reset":"3"}. Any other code matches no case and sends an empty
        // object {}.
        switch (code) {
            case -2:
            case -1: {
                try {
                    obj.put("status", "1");
                    obj.put("data", message);
                    obj.put("reset", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 10:

                try {
                    obj.put("status", "1");
                    obj.put("data", message);
                    obj.put("reset", "4");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                try {
                    obj.put("status", "0");
                    obj.put("data", message);
                    obj.put("reset", "3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 14: {
                try {
                    obj.put("status", "1");
                    obj.put("data", message);
                    obj.put("reset", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            case 11:
                try {
                    obj.put("status", "1");
                    obj.put("data", message);
                    obj.put("reset", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        mExtendListener.extendListener("", obj.toString());

    }


    /**
     * Holds the running verify request until one of its callbacks clears it.
     */
    private MIDBaseLoginVerify mLoginAuth = null;
    /**
     * 三方登录认证
     *
     * @param logindata
     * @param userplatformId
     */
    public void loginCheck(HashMap<String, String> logindata, String userplatformId) {
        // The loading dialog is stopped in both verify callbacks before the listener is told.
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_logincheck_loading"), false);
        mLoginAuth = new MIDBaseLoginVerify(MIDBaseDataCollector.getInstance().getmActivity(), userplatformId, new MIDBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String token, JSONObject userinfo) {
                mLoginAuth = null;
                Logs.i("MIDBaseSDKLog",  " onComplete_Success...userinfo=" + userinfo);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("status", "0");
                    // Success always uses status 0 and reset 0, with the server's user info as a
                    // string in data.
                    obj.put("data", userinfo.toString());
                    obj.put("reset", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MIDLoading.stop_Loading();
                mExtendListener.extendListener("", obj.toString());
            }

            @Override
            public void Fail(int code, String message) {
                Logs.i("MIDBaseSDKLog",  " onComplete_Fail...code=" + code + "  message=" + message);
                mLoginAuth = null;
                MIDLoading.stop_Loading();
                // Server verify codes go through the same code table as channel failures, so an
                // unlisted code yields {}.
                UnionCallBackLoginFail(code, message);
            }
        });
        // Set before start so it applies to this request.
        mLoginAuth.setResponseAllData(true);
        mLoginAuth.start(logindata);
    }

}
