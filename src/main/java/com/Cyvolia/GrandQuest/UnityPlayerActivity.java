/*
 * Hosts the Unity player in an Android activity and connects the game's scripts to AloneSdk
 * accounts and payments, a push SDK, an analytics logger reached through
 * KnightApplication.galogsdk, Firebase Analytics and Play in-app review. The asynchronous public
 * methods store their outcome in fields such as mUid, mLoginInfo, mErrInfo, mSkuData or
 * mPayResultJson. They then send SUC or FAILED to the AlritraSdk object, after which the script
 * reads the details through the TySdk_Get getters. Lifecycle and input callbacks are forwarded to
 * the UnityPlayer and, for most lifecycle steps, to the AloneSdk activity injector.
 */
package com.Cyvolia.GrandQuest;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alritra.alonesdk.AloneConfig;
import com.alritra.alonesdk.AloneSdk;
import com.alritra.alonesdk.Callback;
import com.alritra.alonesdk.Response;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.pushbase.PushLifeCycle;
import com.alritra.pushbase.PushSDKManager;
import com.alritra.pushbase.callback.PushMessageCallback;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.security.MessageDigest;

public class UnityPlayerActivity extends Activity {
    /**
     * Created in onCreate and used by the lifecycle and input overrides below, so those overrides
     * rely on onCreate having run first.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Message of the most recent failure, set before each FAILED report so TySdk_GetError can
     * return it; success paths do not clear it, so the value is only current right after a FAILED
     * message.
     */
    private String mErrInfo;
    /**
     * Raw SKU string from TySdk_Pay_GoogleSkuList; every failure branch of that method sets it to
     * an empty string.
     */
    private String mSkuData;
    /**
     * Data string from TySdk_GetLoginData, or an empty string after its last call failed; null
     * until that method first completes.
     */
    private String mLoginData;
    /**
     * Result string of the last pay attempt, set to empty on failure or when no user is logged in.
     */
    private String mPayResultJson;
    /**
     * Set to the user id of every successful login or bind, not only guest logins; the bind
     * methods pass it to bindSns as the account to bind to.
     */
    private String mTyGuestUid;
    /**
     * User id of the last successful login or bind; TySdk_Pay_Google refuses to build a payment
     * while it is null or empty.
     */
    private String mUid;
    /**
     * Full record of the last successful login or bind; the token, author code, login info and
     * tcpsrv getters dereference it, so they need such a success first.
     */
    private LoginInfo mLoginInfo;
//google firebase
    private FirebaseAnalytics mFirebaseAnalytics;
// Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The Unity command line comes from the intent's unity extra. It passes through
        // updateUnityCommandLineArguments and is written back before the UnityPlayer is built, so
        // any change a subclass makes is already in the intent when the player is created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The player fills the whole content view and takes focus so that key input reaches it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        //firebase Initialize
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //AlriTra SDK Initialize
        AloneConfig configs = AloneSdk.getConfigs();
        // These settings are applied to the shared config object before the injector receives
        // onCreate below.
        configs.setAppId("YOUR_APP_ID");
        configs.setClientId("YOUR_CLIENT_ID");
        configs.setServer("https://open.game.example");
        configs.setLogEnable(false);
        configs.setBiLogEnable(true);
        configs.setBiLogServer("https://bi.game.example/");

        // Forwards onCreate to the SDK injector; the other lifecycle overrides forward their own
        // steps the same way.
        AloneSdk.getActInjector().onCreate(this, savedInstanceState);

        //Push SDK Initialize
        PushParams params = new PushParams.builder()
                .withLogEnable(true)
                .withClientId("YOUR_CLIENT_ID")
                .withGameId("YOUR_APP_ID")
                .withProject("YOUR_APP_ID")
                .withFirebaseProjectId("YOUR_FIREBASE_PROJECT_ID")
                .withPush(PushEnum.FIREBASE)
                .build();
        // Push setup runs in three steps: init with the built params, install the message handler,
        // then report onCreate to PushLifeCycle, which later also receives onNewIntent.
        PushSDKManager.getInstance().init(this, params);

        PushSDKManager.getInstance().setMessageHanlder(new PushMessageCallback() {
            @Override
            public void onMessageReceive(PushEnum type, String message) {
                //Received Push notification
            }

            @Override
            public void onMessageClick(PushEnum type, String message) {
                //User clicked push notification
            }
        });
        PushLifeCycle.getIns().onCreate(this);
    }

    /**
     * Sends a status to the OnMessage method of the Unity object AlritraSdk: SUC for true, FAILED
     * for false. The payload carries no details, so every caller first stores what the script
     * needs in a field, then calls this.
     */
    private void SendUnityMessage(Boolean result)
    {
        UnityPlayer.UnitySendMessage("AlritraSdk", "OnMessage", result?"SUC":"FAILED");
    }

    /**
     * Logs in with an identity that has already been obtained and records the user on success.
     * Unlike the provider-specific logins, it sets no galogsdk or push user id and tracks no
     * event.
     */
    private void loginByIdentity(IdentityInfo identityInfo) {
        AloneSdk.getAloneApi().loginByIdentity(identityInfo, new Callback<LoginInfo>() {
            @Override
            public void call(int code, Response<LoginInfo> response) {
                // Success needs both the transport code and the response code to be zero; any
                // other pair reports the response message as the error.
                if (code == 0 && response.code == 0) {
                    LoginInfo loginInfo = response.data;
                    toast(response.data.toString());
                    mTyGuestUid = loginInfo.userId;
                    mUid = loginInfo.userId;
                    mLoginInfo = loginInfo;
                    SendUnityMessage(true);
                } else {
                    toast(response.msg);
                    mErrInfo = response.msg;
                    SendUnityMessage(false);
                }
            }
        });
    }

    /**
     * Guest login is a two-step chain: getIdentity for tyGuest, then loginByIdentity with the
     * returned identity. Each step can fail on its own and each failure sends FAILED, so one
     * status message reaches Unity per completed chain.
     */
    public void TySdk_Login_TyGuest() {
        AloneSdk.getAloneApi().getIdentity("tyGuest", null, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> response) {
                // getIdentity counts as successful only with response code 3, unlike the login
                // step, which expects 0.
                if (code == 0 && response.code == 3) {
                    AloneSdk.getAloneApi().loginByIdentity(response.data, new Callback<LoginInfo>() {
                        @Override
                        public void call(int code, Response<LoginInfo> response) {
                            SDKLog.i("loginInfo:" + response.data);
                            if (code == 0 && response.code == 0) {
                                SDKLog.i("======code:=====" + code + "msg:" + response.data);
                                toast(response.data.toString());
                                LoginInfo loginInfo = response.data;
                                mTyGuestUid = loginInfo.userId;
                                mUid = loginInfo.userId;
                                mLoginInfo = loginInfo;
                                // The user id is set on galogsdk and on the push SDK before track
                                // is called, so the login event is logged after the new id is in
                                // place.
                                KnightApplication.galogsdk.setUserId(mUid);
                                PushSDKManager.getInstance().setUserId(mUid);
                                KnightApplication.galogsdk.track(EventType.LOGIN, "c_sdk_guest_succeed", ParamsBuilder.newInstance()
                                        .append("loginType", "tyGuest"));
                                toast(mLoginInfo.tcpsrv.toString());

                                SDKToast.Toast("Game is launching,please be patient.");
                                SendUnityMessage(true);
                            } else {
                                toast(response.msg);
                                mErrInfo = response.msg;
                                SendUnityMessage(false);
                            }
                        }
                    });
                } else {
                    // An identity failure stores the message and reports FAILED without starting
                    // the login step.
                    mErrInfo = response.msg;
                    SendUnityMessage(false);
                }
            }
        });
    }

    /**
     * Logout is reported as SUC as soon as logoutAccount returns; no result of the logout is
     * checked.
     */
    public void TySdk_Logout_TyGuest() {
        AloneSdk.getAloneApi().logoutAccount("tyGuest");
        SendUnityMessage(true);
    }

    /**
     * Links a Facebook identity to the account held in mTyGuestUid. Only an identity failure is
     * reported here; with a usable identity the outcome comes from bindSns.
     */
    public void TySdk_Bind_Facebook() {
        AloneSdk.getAloneApi().getIdentity("facebook", null, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> response) {
                if (code == 0 && response.code == 3) {
                    bindSns(mTyGuestUid, response.data);
                } else {
                    toast(response.msg);
                    mErrInfo = response.msg;
                    SendUnityMessage(false);
                }
            }
        });
    }

    /**
     * Same two-step chain as the guest login but for facebook; being private, it can only be
     * reached from inside this class.
     */
    private void TySdk_Login_Facebook() {
        AloneSdk.getAloneApi().getIdentity("facebook", null, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> response) {
                if (code == 0 && response.code == 3) {
                    AloneSdk.getAloneApi().loginByIdentity(response.data, new Callback<LoginInfo>() {
                        @Override
                        public void call(int code, Response<LoginInfo> response) {
                            if (code == 0 && response.code == 0) {
                                LoginInfo loginInfo = response.data;
                                mTyGuestUid = loginInfo.userId;
                                mUid = loginInfo.userId;
                                mLoginInfo = loginInfo;
                                KnightApplication.galogsdk.setUserId(mUid);
                                PushSDKManager.getInstance().setUserId(mUid);
                                KnightApplication.galogsdk.track(EventType.LOGIN, "c_sdk_facebook_succeed", ParamsBuilder.newInstance()
                                        .append("loginType", "facebook"));
                                toast(response.data.toString());

                                SDKToast.Toast("Game is launching,please be patient.");
                                SendUnityMessage(true);
                            } else {
                                toast(response.msg);
                                mErrInfo = response.msg;
                                SendUnityMessage(false);
                            }
                        }
                    });
                } else {
                    // For Facebook only the identity-step failure is tracked, together with its
                    // message; a failed login step sends FAILED without an analytics event.
                    KnightApplication.galogsdk.track(EventType.LOGIN, "c_sdk_facebook_login", ParamsBuilder.newInstance()
                            .append("loginType", "facebook")
                            .append("msg",response.msg));
                    toast(response.msg);
                    mErrInfo = response.msg;
                    SendUnityMessage(false);
                }
            }
        });
    }

    /**
     * Same immediate SUC as TySdk_Logout_TyGuest.
     */
    public void TySdk_Logout_Facebook() {
        AloneSdk.getAloneApi().logoutAccount("facebook");
        SendUnityMessage(true);
    }

    /**
     * Binds identityInfo to account sid in two steps: checkIdentity first, then bindSns only when
     * the check allows it. The expected codes are 5 for the check and 17 for the bind. On a
     * successful bind, the user fields are replaced by the returned record.
     */
    private void bindSns(final String sid, final IdentityInfo identityInfo) {
        AloneSdk.getAloneApi().checkIdentity(identityInfo, new Callback<Boolean>() {
            @Override
            public void call(int code, Response<Boolean> response) {
                if (code == 0 && response.code == 5) {
                    // A true result from checkIdentity is reported with the fixed error
                    // KnightMsg:AlreadyBind rather than a server message; only false proceeds to
                    // the bind call.
                    if (response.data == true) {
                        mErrInfo = "KnightMsg:AlreadyBind";
                        SendUnityMessage(false);
                    } else { //可以绑定
                        AloneSdk.getAloneApi().bindSns(sid, identityInfo, new Callback<LoginInfo>() {
                                    @Override
                                    public void call(int code, Response<LoginInfo> response) {
                                        // Bind response code 17 is the only success; the new
                                        // record also replaces mTyGuestUid, so a later bind
                                        // targets the returned user id.
                                        if (code == 0 && response.code == 17) {
                                            LoginInfo loginInfo = response.data;
                                            toast(response.data.toString());
                                            mTyGuestUid = loginInfo.userId;
                                            mUid = loginInfo.userId;
                                            mLoginInfo = loginInfo;
                                            SendUnityMessage(true);
                                        } else {
                                            toast(response.msg);
                                            mErrInfo = response.msg;
                                            SendUnityMessage(false);
                                        }
                                    }
                                });
                    }
                } else {
                    toast(response.msg);
                    mErrInfo = response.msg;
                    SendUnityMessage(false);
                }
            }
        });
    }

    /**
     * Google counterpart of TySdk_Bind_Facebook, with the same flow through bindSns.
     */
    public void TySdk_Bind_Google() {
        AloneSdk.getAloneApi().getIdentity("google", null, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> response) {
                if (code == 0 && response.code == 3) {
                    bindSns(mTyGuestUid, response.data);
                } else {
                    toast(response.msg);
                    mErrInfo = response.msg;
                    SendUnityMessage(false);
                }
            }
        });
    }

    /**
     * Google login follows the same two-step chain; here both failure points track
     * c_sdk_google_login_failed with the message, so failures of either step share one event id.
     */
    public void TySdk_Login_Google() {


        AloneSdk.getAloneApi().getIdentity("google", null, new Callback<IdentityInfo>() {
            @Override
            public void call(int code, Response<IdentityInfo> response) {
                if (code == 0 && response.code == 3) {
                    AloneSdk.getAloneApi().loginByIdentity(response.data, new Callback<LoginInfo>() {
                        @Override
                        public void call(int code, Response<LoginInfo> response) {
                            if (code == 0 && response.code == 0) {
                                toast(response.data.toString());
                                LoginInfo loginInfo = response.data;
                                mTyGuestUid = loginInfo.userId;
                                mUid = loginInfo.userId;
                                mLoginInfo = loginInfo;
                                KnightApplication.galogsdk.setUserId(mUid);
                                PushSDKManager.getInstance().setUserId(mUid);
                                KnightApplication.galogsdk.track(EventType.LOGIN, "c_sdk_google_succeed", ParamsBuilder.newInstance()
                                        .append("loginType", "google"));

                                SDKToast.Toast("Game is launching,please be patient.");
                                SendUnityMessage(true);
                            } else {
                                KnightApplication.galogsdk.track(EventType.LOGIN, "c_sdk_google_login_failed", ParamsBuilder.newInstance()
                                        .append("loginType", "google")
                                        .append("msg",response.msg));
                                toast(response.msg);
                                mErrInfo = response.msg;
                                SendUnityMessage(false);
                            }
                        }
                    });
                } else {
                    KnightApplication.galogsdk.track(EventType.LOGIN, "c_sdk_google_login_failed", ParamsBuilder.newInstance()
                            .append("loginType", "google")
                            .append("msg",response.msg));
                    toast(response.msg);
                    mErrInfo = response.msg;
                    SendUnityMessage(false);
                }
            }
        });
    }
    /**
     * Same immediate SUC as the other logout methods.
     */
    public void TySdk_Logout_Google() {
        AloneSdk.getAloneApi().logoutAccount("google");
        SendUnityMessage(true);
    }
    /**
     * Requests login data with the flag true; response code 11 is the success case and stores the
     * string for TySdk_GetLoginDataJson.
     */
    public void TySdk_GetLoginData()
    {
        AloneSdk.getAloneApi().getLoginData(true, new Callback<String>() {
            @Override
            public void call(int code, Response<String> response) {
                if (code == 0 && response.code == 11) {
                    mLoginData = response.data;
                    toast("====dataJson:====" + mLoginData);
                    SendUnityMessage(true);
                } else {
                    // Clearing to an empty string keeps the getter from returning data left by an
                    // earlier successful call.
                    mLoginData = "";
                    mErrInfo = response.msg;
                    SendUnityMessage(false);
                }
            }
        });
    }
    /**
     * Logs in with an external token tagged by ssdkType, with false as the third TokenInfo
     * argument. The same type string is the loginType of both the success event and the failure
     * event.
     */
    public void TySdk_Login_Token(String token,String ssdkType) {
        TokenInfo tokenInfo = new TokenInfo(token, ssdkType, false);
        AloneSdk.getAloneApi().loginByToken(tokenInfo, new Callback<LoginInfo>() {
            @Override
            public void call(int code, Response<LoginInfo> response) {
                if (code == 0 && response.code == 0)
                {
                    LoginInfo loginInfo = response.data;
                    toast(response.data.toString());
                    mTyGuestUid = loginInfo.userId;
                    mUid = loginInfo.userId;
                    mLoginInfo = loginInfo;
                    KnightApplication.galogsdk.setUserId(mUid);
                    PushSDKManager.getInstance().setUserId(mUid);
                    KnightApplication.galogsdk.track(EventType.LOGIN, "c_sdk_token_succeed", ParamsBuilder.newInstance()
                            .append("loginType", ssdkType));
                    SendUnityMessage(true);
                } else {
                    KnightApplication.galogsdk.track(EventType.LOGIN, "c_sdk_token_failed", ParamsBuilder.newInstance()
                            .append("loginType", ssdkType)
                            .append("msg", response.msg));
                    toast(response.msg);
                    mErrInfo = response.msg;
                    SendUnityMessage(false);
                }
            }
        });
    }

    /**
     * Fetches Google Play SKU details through the SDK's generic thirdExtendWithCallback, naming
     * the googleplay channel and passing a JSON action string; on success the raw data goes to
     * mSkuData for TySdk_GetSkuData.
     */
    public void TySdk_Pay_GoogleSkuList() {
        //query the SKU details through thirdExtendWithCallback
        String thirdExtendAction = "{\"action\": \"ACTION_GET_SKU_DETAILS_LIST\"}";

        AloneSdk.getAloneApi().thirdExtendWithCallback("googleplay",thirdExtendAction,new Callback<String>() {
            @Override
            public void call(int code, Response<String> response) {

                if (code == 0 && response.code == 0)
                {
                    mSkuData = response.data;
                    SendUnityMessage(true);
                }
                else
                {
                    // Failure codes map to fixed error strings: 35 appends the server message
                    // after its prefix, 36 and 38 use constant text, and anything else becomes
                    // UNKNOWN_ERROR. That includes a nonzero transport code paired with response
                    // code 0. For example, code 35 with msg X gives
                    // alritra:GOOGLE_PAY_GET_BILLING_POINT_FAILED:X.
                    if (response.code == 35)
                    {
                        String errorMsg = response.msg;
                        mErrInfo = "alritra:GOOGLE_PAY_GET_BILLING_POINT_FAILED:"+errorMsg;
                        mSkuData = "";
                        SendUnityMessage(false);
                    }
                    else if (response.code == 36)
                    {
                        mErrInfo = "alritra:GOOGLE_PAY_QUERY_SKU_FAILED";
                        mSkuData = "";
                        SendUnityMessage(false);
                    }
                    else
                    if (response.code == 38)
                    {
                        mErrInfo = "alritra:GOOGLE_PAY_QEURYSKU_SERVICE_CONNECT_FAILED";
                        mSkuData = "";
                        SendUnityMessage(false);
                    }
                    else
                    {
                        mErrInfo = "alritra:UNKNOWN_ERROR";
                        mSkuData = "";
                        SendUnityMessage(false);
                    }
                }
            }
        });
    }

    /**
     * Starts a Google in-app purchase for the logged-in user; all order fields arrive as strings
     * and go unchanged into PayReq, with pay type googleiab and no extras.
     */
    public void TySdk_Pay_Google(String cpOrderId, String price, String prodCount, String productId, String productName) {
        // Without a user id no request is built; the failure is reported at once with an
        // explanatory message and an empty pay result.
        if (mUid == null ||mUid.isEmpty())
        {
            toast("userID is empty,please login");
            mErrInfo = "userID is empty,please login";
            mPayResultJson = "";
            SendUnityMessage(false);
        }
        else
        {
            PayReq req = PayReq.newBuilder()
                    .withCpOrderId(cpOrderId) //cp 订单号
                    .withPrice(price) // 价格
                    .withProdCount(prodCount) // 商品个数
                    .withProdId(productId) // 商品id
                    .withProductName(productName) // 商品名
                    .withUserId(mUid) //用户id
                    .withGameId("YOUR_APP_ID")
                    .withPayType("googleiab") // 支付方式
                    .withExtras(null)
                    .build();
            // Response code 23 is the only success; the returned string becomes mPayResultJson,
            // and every failure empties it.
            AloneSdk.getAloneApi().pay(req, new Callback<String>() {
                @Override
                public void call(int code, Response<String> response) {
                    if (code == 0 && response.code == 23)
                    {
                        String payJson = response.data;
                        toast(payJson.toString());
                        mPayResultJson = payJson;
                        SendUnityMessage(true);
                    } else {
                        toast(response.msg);
                        mErrInfo = response.msg;
                        mPayResultJson = "";
                        SendUnityMessage(false);
                    }
                }
            });
        }
    }

    /**
     * Returns the id of the last successful login or bind of any kind, or null before one.
     */
    public String TySdk_GetTyGuestID()
    {
        return mTyGuestUid;
    }
    /**
     * Null until a login succeeds; the logout methods do not reset it.
     */
    public String TySdk_GetUserID()
    {
        return mUid;
    }
    /**
     * Needs mLoginInfo from a successful login; before that it is null and this call throws
     * NullPointerException.
     */
    public String TySdk_GetToken()
    {
        return mLoginInfo.token;
    }
    /**
     * Same precondition as TySdk_GetToken.
     */
    public String TySdk_GetAuthorCode()
    {
        return  mLoginInfo.authorCode;
    }
    /**
     * Returns the record's toString form and has the same precondition as the other mLoginInfo
     * getters.
     */
    public String TySdk_GetLoginInfo()
    {
        return mLoginInfo.toString();
    }
    /**
     * Returns the last stored failure message, which keeps its value across later successes.
     */
    public String TySdk_GetError()
    {
        return mErrInfo;
    }
    /**
     * Needs both mLoginInfo and its tcpsrv to be non-null.
     */
    public String TySdk_GetTcpSrv()
    {
        return mLoginInfo.tcpsrv.toString();
    }

    /**
     * True only when a login record exists and its snsId is non-empty; with no login it returns
     * false rather than throwing.
     */
    public boolean TySdk_IsBindSns()
    {
        if (mLoginInfo != null)
        {
            if (mLoginInfo.snsId != null && !mLoginInfo.snsId.isEmpty())
                return  true;
        }
        return  false;
    }
    /**
     * Raw SKU string from the last query: empty after a failed query, null before any query.
     */
    public String TySdk_GetSkuData()
    {
        return mSkuData;
    }

    /**
     * Reads the id straight from the SDK's device config, so no login is needed.
     */
    public String TySdk_GetOriginalDeviceId()
    {
        return Configs.device().getOriginalDeviceId();
    }
    /**
     * Empty after a failed or refused payment, null before any attempt.
     */
    public String TySdk_GetPayResultJson()
    {
        return mPayResultJson;
    }
    public String TySdk_GetLoginDataJson()
    {
        return mLoginData;
    }

    /**
     * Maps a name to an EventType. Names outside the seven cases, including a different letter
     * case such as login, fall back to TRACK. A null name throws NullPointerException, because a
     * switch on a String calls hashCode on it.
     */
    private EventType GA_GetEventType(String eventType)
    {
        EventType ptype = EventType.TRACK;
        switch (eventType)
        {
            case "LOGIN":   ptype = EventType.LOGIN;break;
            case "GAME":    ptype = EventType.GAME;break;
            case "TRACK":   ptype = EventType.TRACK;break;
            case "COIN":    ptype = EventType.COIN;break;
            case "PROFILE": ptype = EventType.PROFILE;break;
            case "PUSH":    ptype = EventType.PUSH;break;
            case "PAY":     ptype = EventType.PAY;break;
        }

        return ptype;
    }
    /**
     * The four GA_ReportJson variants differ only in how many key-value pairs they append, from
     * one to four, in argument order; GA_ReportJson2 with k1 a, v1 1, k2 b, v2 2 sends the pairs
     * a=1 then b=2.
     */
    public void GA_ReportJson(String eventType, String eventId,String k1,String v1)
    {
        EventType ptype = GA_GetEventType(eventType);
        KnightApplication.galogsdk.track(ptype, eventId, ParamsBuilder.newInstance()
                .append(k1, v1));
    }
    public void GA_ReportJson2(String eventType, String eventId, String k1, String v1, String k2, String v2)
    {
        EventType ptype = GA_GetEventType(eventType);
        KnightApplication.galogsdk.track(ptype, eventId, ParamsBuilder.newInstance()
                .append(k1, v1)
                .append(k2,v2));
    }

    public void GA_ReportJson3(String eventType, String eventId, String k1, String v1, String k2, String v2, String k3, String v3 )
    {
        EventType ptype = GA_GetEventType(eventType);
        KnightApplication.galogsdk.track(ptype, eventId, ParamsBuilder.newInstance()
                .append(k1, v1)
                .append(k2,v2)
                .append(k3,v3));
    }

    public void GA_ReportJson4(String eventType, String eventId, String k1, String v1, String k2, String v2, String k3, String v3, String k4, String v4)
    {
        EventType ptype = GA_GetEventType(eventType);
        KnightApplication.galogsdk.track(ptype, eventId, ParamsBuilder.newInstance()
                .append(k1, v1)
                .append(k2,v2)
                .append(k3,v3)
                .append(k4,v4));
    }
    /**
     * Stop and resume go straight to galogsdk; nothing here records whether the thread is stopped,
     * so the calls are not checked for pairing.
     */
    public void GA_StopTrackTaskThread()
    {
        KnightApplication.galogsdk.stopTrackTaskThread();
    }
    public void GA_ResumeTrackTaskThread()
    {
        KnightApplication.galogsdk.resumeTrackTaskThread();
    }

    /**
     * Schedules the launch intent with AlarmManager at the current wall-clock time plus
     * delayMillis, then finishes this activity and kills the process, so the relaunch rests
     * entirely on the alarm. For example, delayMillis 500 sets the alarm half a second ahead. RTC
     * alarms do not wake a sleeping device.
     */
    public void RestartApp(final int delayMillis) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        final PendingIntent restartIntent = PendingIntent.getActivity(UnityPlayerActivity.this,
                0, intent, 0);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, restartIntent);
        // finish runs before killProcess so the activity is closed first; killProcess then ends
        // this process.
        UnityPlayerActivity.this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    /**
     * Returns the bytes available to the app on the data partition; any Throwable yields 0, so 0
     * means either a full disk or a failed query.
     */
    public long GetFreeDiskSpace()
    {
        try
        {
            File file = Environment.getDataDirectory();
            StatFs statFs = new StatFs(file.getPath());
            return statFs.getAvailableBytes();
        } catch (Throwable th)
        {
        }
        return 0;
    }

    /**
     * Hex-encodes the MD5 digest of the input as lowercase text, two characters per byte, 32 in
     * all. Masking with 0xFF turns negative bytes into 0 to 255, and single-digit results get a
     * leading zero: byte 10 gives a, then 0a, and byte -1 gives ff. On an exception, such as a
     * null input, the empty buffer is returned.
     */
    public static String encryptionMD5(byte[] str) {
        byte[] secretBytes = null;
        StringBuffer md5code = new StringBuffer();
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(str);
            for (int i = 0; i < secretBytes.length; i++) {
                String temp = Integer.toHexString(secretBytes[i] & 0xFF);
                if (temp.length() == 1) {
                    md5code.append("0").append(Integer.toHexString(secretBytes[i] & 0xFF));
                } else {
                    md5code.append(Integer.toHexString(secretBytes[i] & 0xFF));
                }
            }
        } catch (Exception err) {
        }
        return md5code.toString();
    }

    /**
     * Hashes the first signing certificate of this package with encryptionMD5;
     * NameNotFoundException is the only exception caught, and it yields UNKNOWN.
     */
    public String GetSignMd5Str()
    {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_SIGNATURES);
            Signature signPackage = packageInfo.signatures[0];
            byte[] signPackageByte = signPackage.toByteArray();
            String sig = encryptionMD5(signPackageByte);
            return sig;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "UNKNOWN";
        }
    }
    /**
     * Runs the Play in-app review flow in two asynchronous steps: request a ReviewInfo, then
     * launch the flow with it. A failed request sends FAILED to OnReviewMessage. Once the launch
     * task completes, SUC is sent without inspecting that task, so SUC does not tell whether a
     * review was shown or left.
     */
    public void InAppReview()
    {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful())
            {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(UnityPlayerActivity.this,reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    UnityPlayer.UnitySendMessage("AlritraSdk", "OnReviewMessage", "SUC");
                });
            } else {
                UnityPlayer.UnitySendMessage("AlritraSdk", "OnReviewMessage", "FAILED");
            }
        });
    }

    /**
     * Each event carries exactly one string parameter, under the given name.
     */
    public void Firebase_GALogEvent(String eventId,String paramName,String paramValue)
    {
        Bundle params = new Bundle();
        params.putString(paramName,paramValue);
        mFirebaseAnalytics.logEvent(eventId,params);
    }
    /**
     * Both setters forward straight to FirebaseAnalytics, which exists only after onCreate.
     */
    public void Firebase_GASetUserId(String userId)
    {
        mFirebaseAnalytics.setUserId(userId);
    }
    public void Firebase_GASetUserProperty(String propertyName,String propertyValue)
    {
        mFirebaseAnalytics.setUserProperty(propertyName,propertyValue);
    }

    // Quit Unity
    @Override
    protected void onDestroy()
    {
        // Unity is destroyed before the SDK injector hears onDestroy and before super.onDestroy
        // runs.
        mUnityPlayer.destroy();

        AloneSdk.getActInjector().onDestroy(this);
        SDKLog.i("MainActivity:onDestroy");

        super.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause()
    {
        // super.onPause runs first, then Unity pauses, then the SDK is told; onResume follows the
        // same order.
        super.onPause();
        mUnityPlayer.pause();

        AloneSdk.getActInjector().onPause(this);
        SDKLog.i("MainActivity:onPause");
    }

    // Resume Unity
    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();

        AloneSdk.getActInjector().onResume(this);
        SDKLog.i("MainActivity:onResume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is logged and forwarded unfiltered, so every requestCode reaches the
        // injector.
        SDKLog.i(String.valueOf(data));
        AloneSdk.getActInjector().onResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        // After the intent is replaced, the SDK injector receives the new intent first and the
        // push lifecycle second.
        AloneSdk.getActInjector().onNewIntent(this, intent);
        SDKLog.i("MainActivity:onNewIntent" + intent.toURI());
        PushLifeCycle.getIns().onNewIntent(intent);
    }
    // Low Memory Unity
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches Unity, through the same lowMemory call as
        // onLowMemory; milder trim levels go to the superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unity starts after super.onStart and, in onStop, stops after super.onStop.
        mUnityPlayer.start();

        AloneSdk.getActInjector().onStart(this);
        SDKLog.i("MainActivity:onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();


        AloneSdk.getActInjector().onStop(this);
        SDKLog.i("MainActivity:onStop");
    }
    @Override
    protected void onRestart()
    {
        // onRestart is forwarded only to the SDK injector; the UnityPlayer gets no call here.
        super.onRestart();

        AloneSdk.getActInjector().onRestart(this);
        SDKLog.i("MainActivity:onRestart");
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs before the SDK sees the event, and by default it finishes
        // the activity.
        super.onBackPressed();

        AloneSdk.getActInjector().onBackPressed(this);
    }
    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    /**
     * Key and motion events that reach the activity are handed to Unity, and Unity's return value
     * decides whether they count as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which carry repeated or multi-character key input, go to Unity
        // directly; all others take the normal dispatch path, which can end in onKeyDown or
        // onKeyUp above.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    /**
     * Use this call to add additional command line arguments to be passed onto the Unity runtime.
     * By default, this function does nothing to the provided string.<br>
     *<br>
     * @param unityArgs The original command line, taken from the intent's 'unity' extra.
     * @return A potentially modified command line string.
     */
    protected String updateUnityCommandLineArguments (String unityArgs) {
        return unityArgs;
    }

    private void toast(String msg) {
    }
}
