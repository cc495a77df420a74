/*
 * Routes a game's channel requests to third-party sign-in and bind flows, a payment helper and
 * optional add-on modules, then reports each outcome back as a JSON string through a listener.
 * Init builds the Google and Facebook helpers directly and loads the Twitter, Wemix, HuoBiGS,
 * Apple and Tapjoy classes by reflection, keeping only those that can be created. A sign-in runs
 * from a Channel_Extend request, through a provider listener and a *Verify method, to a server
 * login or bind call; that call's callback formats the result in one of the UnionCallBack*
 * methods. Boolean flags shared by these methods decide which helper gets onActivityResult, and
 * whether bind results go to the Wemix or HuoBiGS module instead of the game listener.
 */
package com.velnedor.android.channels.OverseaGlobal;

import android.content.Intent;
import android.content.res.Configuration;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.velnedor.android.channels.FBLoginLibrary.MIDBase_FBLogin_Charging;
import com.velnedor.android.channels.FBLoginLibrary.MIDFBOnCompleteListener;
import com.velnedor.android.channels.GoogleLibrary.MIDBase_GoogleLogin_Charging;
import com.velnedor.android.channels.GoogleLibrary.MIDBase_GooleLogin_Listener;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.account.net.MIDBaseAccountBindUser;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseLoginVerify;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;
import com.velnedor.sdk.base.channels.MIDChannelsBaseInterface;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel adapter whose login, bind and payment work is split between the directly built helpers,
 * the reflectively loaded modules and the listener fields below.
 */
public class MIDBase_OverseaGlobal_Charging extends MIDChannelsBaseInterface {
    /**
     * Fully qualified names passed to Class.forName in Init; when a class cannot be loaded the
     * matching field stays null, and the calls below check that field for null before using it.
     */
    private static final String HuoBIGS_ClassName = "com.velnedor.android.channels.HuoBIGSLogin.MIDBase_Oversea_HuoBIGSLogin";
    private static final String Wemix_ClassName = "com.velnedor.android.channels.WemixLogin.MIDBase_Oversea_WEMIXLogin";
    private final static  String Tapjoy_ClassName = "com.velnedor.android.channels.TapJoyLibrary.MIDBase_TabJoyLibrary_Charging";
    private final static String Twitter_ClassName = "com.velnedor.android.channels.TwitterLibrary.MIDBase_Twitter_Library";
    /**
     * The same string is the request name the game sends to Channel_Extend, the method name sent
     * to the Twitter module, and the methodName both Twitter listeners expect to receive back.
     */
    private final static String Twitter_Login_FunName = "TwitterLogin";
    private final static String AppleLogin_Login_FunName = "AppleLogin";
    private MIDBase_GoogleLogin_Charging mGoogleLogin_Charging;

    private MIDBase_FBLogin_Charging mMIDBase_FBLogin_Charging;
    private MIDChannelsBaseInterface mTwitterLogin_Charging;
    /**
     * Each of these flags is set just before its flow starts and cleared in onActivityResult. A
     * result is therefore forwarded only to the helper that started a flow, and only once.
     */
    private boolean isGoogleLogining = false;
    private boolean isFBLogining = false;
    private boolean isGooglePaying = false;
    private boolean isTwitterLogining = false;
    /**
     * Set to true when a Wemix or HuoBiGS signing request is forwarded. While it is true, bind
     * success and bind failure go to that module instead of the game listener. Login,
     * SwitchAccount and Goto_UserCenter clear it, and so do the check and bind requests in the
     * varargs Channel_Extend.
     */
    private boolean  isWemixVerify = false;
    private MIDBaseInterfaceClass mMIDBase_TabJoyLibrary_Charging;

    private GoogleSignInAccount mGoogleSignInAccount;
    /**
     * Listener for plain Google login. GoogleBind installs midBaseGooleLoginListener on the same
     * helper, so GoogleLogin attaches this one again before each Login call.
     */
    private MIDBase_GooleLogin_Listener mMIDBase_GooleLogin_Listener = new MIDBase_GooleLogin_Listener() {
        @Override
        public void onLoginSuccess(GoogleSignInAccount googleSignInAccount) {
            Logs.fi("MIDBaseSDKLog" ," mBase_GooleLogin_Listener onLoginSuccess googleSignInAccount ");
            Logs.i("MIDBaseSDKLog" ," mBase_GooleLogin_Listener onLoginSuccess googleSignInAccount id ="+googleSignInAccount.getId());
            GoogleLoginVerify(false,googleSignInAccount);
        }


        @Override
        public void onLoginFaile() {
            Logs.fi("MIDBaseSDKLog" ," mBase_GooleLogin_Listener  onLoginFaile ");
            // Code 10 matches none of the cases in UnionCallBackLoginFail, so the game listener
            // receives an empty JSON object, {}, for a failed Google sign-in.
            UnionCallBackLoginFail(10,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_dialog_login_login_fail"));
        }

        @Override
        public void onLogoutSuccess() {
            Logs.fi("MIDBaseSDKLog" ," mBase_GooleLogin_Listener  onLogoutSuccess ");
            MIDBaseUnionCallBack.LogoutSuccess();
        }

        @Override
        public void onRevokeAccessSuccess() {
            Logs.fi("MIDBaseSDKLog" ," mBase_GooleLogin_Listener  onRevokeAccessSuccess ");

        }
    };

    /**
     * Facebook login listener. A completed login sends the token on to server verification, a
     * cancel is reported with code 11 and an error with code 10.
     */
    private MIDFBOnCompleteListener midfbOnCompleteListener = new MIDFBOnCompleteListener() {

        @Override
        public void onCompleted(AccessToken accessToken) {
            Logs.fi("MIDBaseSDKLog" ," mFBOnCompleteListener onCompleted ");
            Logs.fi("MIDBaseSDKLog" ," mFBOnCompleteListener onCompleted accessToken = "+accessToken.toString());
            FacebookVerify(false,accessToken);
        }

        @Override
        public void onCancel() {
            Logs.fi("MIDBaseSDKLog" ," mMIDFBOnCompleteListener onCancel ");
            // Code 11 becomes status "1" with reset "1" in UnionCallBackLoginFail; it is the only
            // login-failure code that gives reset "1".
            UnionCallBackLoginFail(11,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_LoginFail_Login_Cancel"));
        }

        @Override
        public void onError(FacebookException e) {
            Logs.fi("MIDBaseSDKLog" ," mMIDFBOnCompleteListener onError e = "+e.toString());
            UnionCallBackLoginFail(10,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_dialog_login_login_fail"));
        }
    };
    /**
     * Callback of the server login started in loginVerify. Both paths drop the finished
     * MIDBaseLoginVerify reference before they report.
     */
    private MIDBaseAccountNet.Account_Net_callback mOnCompleteListener = new MIDBaseAccountNet.Account_Net_callback() {
        @Override
        public void Success(String sessionId, JSONObject userLoginInfo) {
            midBaseLoginVerify = null;
            // The session id is read from the shared net-init data, not taken from the sessionId
            // argument. The whole server response object is sent to the game as the data string.
            UnionCallBackLoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),userLoginInfo.toString());
        }

        @Override
        public void Fail(int errorCode, String message) {
            midBaseLoginVerify = null;
            UnionCallBackLoginFail(errorCode,message);
        }

    };

    /**
     * Replaced on every call of the four-argument Channel_Extend. Every UnionCallBack* method
     * reports through it, so a flow must start through that method before any callback can reach
     * the game.
     */
    private MIDBaseExtendListener midBaseExtendListener;
    /**
     * Each holds the request in progress. loginVerify and BindVerify replace it, and the server
     * callbacks set it back to null when they finish.
     */
    private MIDBaseLoginVerify midBaseLoginVerify;
    private MIDBaseAccountBindUser midBaseAccountBindUser;
    private  MIDChannelsBaseInterface mMIDBaseWemix;
    private  MIDChannelsBaseInterface mMIDBaseHuoBiGS;
    /**
     * Keys read from the prop config in Init. When a key is missing, the stored value falls back
     * to "0".
     */
    private final String MIDBase_Meta_RedirectUrl_KEY = "Base_applesign_RedirectUrl";
    private final String MIDBase_Meta_ClientID_KEY = "Base_applesig_clientId";

    private static final String MIDBase_AppleLogin_ClassName = "com.velnedor.applesignin.lib.MIDGame_AppleSignIn";
    private String AppleRedirectUrl;
    private String AppleClentID;
    private MIDChannelsBaseInterface mMIDBase_AppleSignIn;//Apple登陆
    /**
     * Platform ids sent with the server verify and bind requests. LoginVerifySuccess and the bind
     * callback compare the user's stored platform id with these values to pick the login type.
     */
    private static final String userPlatformIdAppleSign = "0493";
    private static final String userPlatformIdGoogle = "0494";
    private static final String userPlatformIdFacebook = "0231";
    private static final String userPlatformIdTwitter = "0507";

    /**
     * Created once in Init and kept after that. Pay, Analysis_ChargrInfo, payment activity
     * results, callBackGame and the fallback branch of the varargs Channel_Extend all use it.
     */
    private MIDBase_OverseaGlobal_Payment mMIDBase_PayMent_Charging;

    public static final String MIDBASE_SP_USERPRIVACCY_LITS = "userAgreementPrivacy";
    public static final String MIDBASE_UBIPRIVACY_PERSONALIZED = "midbase_ubiprivacy_personalized";
    public static final String MIDBASE_UbiPrivacy_METADATA_MARKETING = "midbase_ubiprivacy_marketing";

    /*******************************************************游伴 start**********************************************************************/
    /************* HuoBiGS start ***************/
    /**
     * 获取app install Url
     */
    public static final String MIDBase_MethodName_HuoBIGSGetUrl = "MIDMethodName_GetInstallUrl";
    /**
     * 用户是否安装app
     */
    public static final String MIDBase_MethodName_HuoBIGSInstall ="MIDMethodName_isInstall";

    /**
     * 用户签名
     */
    public  static final String MIDBase_MethodName_HuoBIGSSign = "MIDMethodName_HuoBIGSSign";
    /**
     * 查看是否绑定游伴账号
     */
    public static final String MIDBase_MethodName_CheckBindHuoBIGS = "MIDMethodName_CheckBindHuoBIGS";
    /**
     * 绑定/登陆游伴账号
     */
    public static final String MIDBase_MethodName_BindHuoBIGS = "MIDMethodName_BindHuoBIGS";
    /*************  HuoBiGS end  ***************/
    /*************  Wemix start  ***************/
    public static final String MIDBase_MethodName_WeMixSign = "MIDMethodName_WeMixSign";
    public static final String MIDBase_MethodName_BindWemix = "MIDMethodName_BindWemix";
    public static final String MIDBase_MethodName_CheckBindWemix = "MIDMethodName_CheckBindWemix";
    /************* Wemix end ****************/
    /*******************************************************游伴 end**********************************************************************/
    @Override
    public void Init() {
        Logs.fi("MIDBaseSDKLog", " MIDBase_OverseaGlobal_Charging Init VER:10507.005");

        // The Apple client id and redirect url are passed unchanged to every Apple flow. With the
        // "0" fallback, that is the value the Apple module receives.
        AppleRedirectUrl = MIDBaseDataCollector.getInstance().getPropCfgKeyValue(MIDBase_Meta_RedirectUrl_KEY,"0");
        AppleClentID = MIDBaseDataCollector.getInstance().getPropCfgKeyValue(MIDBase_Meta_ClientID_KEY,"0");
        // The Google and Facebook helpers are always created, and the login listeners are attached
        // right away. The bind methods swap their listeners later.
        mGoogleLogin_Charging = new MIDBase_GoogleLogin_Charging();
        mGoogleLogin_Charging.Init();
        mGoogleLogin_Charging.setGooleLoginListener(mMIDBase_GooleLogin_Listener);
        mMIDBase_FBLogin_Charging = new MIDBase_FBLogin_Charging(MIDBaseDataCollector.getInstance().getmActivity());
        mMIDBase_FBLogin_Charging.Init();
        mMIDBase_FBLogin_Charging.setFBOnCompleteListener(midfbOnCompleteListener);
        // Each optional module gets Init only if initChannelsBase managed to create it. A null
        // field makes every later use of that module a no-op.
        mTwitterLogin_Charging = initChannelsBase(Twitter_ClassName);
        if (mTwitterLogin_Charging != null ){
            mTwitterLogin_Charging.Init();
        }
        mMIDBaseWemix = initChannelsBase(Wemix_ClassName);
        if (mMIDBaseWemix != null ){
            mMIDBaseWemix.Init();
        }
        // Tapjoy is created as a MIDBaseInterfaceClass rather than a channel interface, so its
        // Init takes the activity.
        mMIDBase_TabJoyLibrary_Charging = initInterfaceClassBase(Tapjoy_ClassName);
        if (mMIDBase_TabJoyLibrary_Charging != null ){
            mMIDBase_TabJoyLibrary_Charging.Init(MIDBaseDataCollector.getInstance().getmActivity());
        }
        mMIDBaseHuoBiGS = initChannelsBase(HuoBIGS_ClassName);
        if (mMIDBaseHuoBiGS != null ){
            mMIDBaseHuoBiGS.Init();
        }
        mMIDBase_AppleSignIn = initChannelsBase(MIDBase_AppleLogin_ClassName);
        if (mMIDBase_AppleSignIn!= null ){
            mMIDBase_AppleSignIn.Init();
        }
        // The payment helper is created only when it is absent, so a second Init keeps the
        // existing helper and its state.
        if(null == mMIDBase_PayMent_Charging){
            mMIDBase_PayMent_Charging = new MIDBase_OverseaGlobal_Payment();
        }
        //延迟1s 通知初始化完成
        final Timer timer = new Timer();
        // The init-success callback runs once, one second later, on the UI thread. Calling cancel
        // inside run ends the timer's background thread after that single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set before InitSuccess, so code reacting to the callback
                        // already sees the channel as initialised.
                        MIDBaseDataCollector.getInstance().isChannelsInitSuccess = true;
                        MIDBaseUnionCallBack.InitSuccess();
                    }
                });
            }
        }, 1000);

    }

    /**
     * Sends purchase analytics events. The price is the alternate price when set, otherwise the
     * currency price, and it must parse as a float or parseFloat throws NumberFormatException.
     * With a payment count of 0 it also sends firstPurchase, with 1 secondPurchase, and in every
     * case a purchase event. Example: count 1 and price "4.99" send secondPurchase, then purchase
     * with price 4.99f.
     */
    private void sendPaymentSuccessLog(int moneyTypeFlag, String mCurrencyType ,String orderId) {
        String mPriceStr = MIDBaseDataCollector.getInstance().getChargeInfo().getOtherPrice();
        if (MIDSDKUtils.isEmpty(mPriceStr))
            mPriceStr = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyPrice();
        Logs.fi("MIDBaseSDKLog"," sendPaymentSuccessLog price  = "+mPriceStr);
        float mPriceFloat = Float.parseFloat(mPriceStr);
        // The currency falls back in the same way as the price, from the alternate currency type
        // to the main one, so the price and currency normally come from the same pair.
        String roleCurrency = MIDBaseDataCollector.getInstance().getChargeInfo().getOthercCurrencyType();
        if (MIDSDKUtils.isEmpty(roleCurrency)){
            roleCurrency = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyType();
        }
        // Both milestone events carry only userId and orderId. Counts above 1 skip straight to the
        // purchase event.
        if (MIDBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 0 ){
            final HashMap<String, Object> firstPurchasedata = new HashMap<String, Object>();
            firstPurchasedata.put("userId",MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            firstPurchasedata.put("orderId", orderId);
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("firstPurchase", firstPurchasedata);
        }else if (MIDBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 1){
            final HashMap<String, Object> firstPurchasedata = new HashMap<String, Object>();
            firstPurchasedata.put("userId",MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            firstPurchasedata.put("orderId", orderId);
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("secondPurchase", firstPurchasedata);
        }

        final HashMap<String, Object> purchasedata = new HashMap<String, Object>();
        purchasedata.put("price",mPriceFloat);
        purchasedata.put("userId",MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
        purchasedata.put("orderId", orderId);
        purchasedata.put("currency", roleCurrency);
        purchasedata.put("contentId",MIDBaseDataCollector.getInstance().getChargeInfo().getPropId());
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("purchase", purchasedata);
    }

    @Override
    public boolean Pay() {
        // The loading dialog stays up until a later callback stops it. Pay returns true even when
        // no payment helper exists and nothing is started.
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_pay_success_prompt_tencent"),false);
        if (mMIDBase_PayMent_Charging != null){
            // Setting the flag makes onActivityResult forward the next activity result to the
            // payment helper.
            isGooglePaying = true;
            mMIDBase_PayMent_Charging.payment();
        }

        return  true;
    }

    @Override
    public boolean Login() {
        Logs.fi("MIDBaseSDKLog", " Login start");
        // Clearing isWemixVerify makes any bind result that follows go to the game listener rather
        // than to a Wemix or HuoBiGS module.
        isWemixVerify = false;
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
            // isExecuteLogin is reset before the account UI opens; that UI drives the rest of the
            // login.
            MIDBaseDataCollector.isExecuteLogin = false;
            Logs.fi("MIDBaseSDKLog", " Login start 使用登录框登录 ");
            MIDAccount.Login(MIDBaseDataCollector.getInstance().getmActivity());
        return true;
    }

    @Override
    public void SwitchAccount() {
        Logs.i("MIDBaseSDKLog"," SwitchAccount  start");
        // Same resets as Login before the account switch UI opens.
        MIDBaseDataCollector.isExecuteLogin = false;
        isWemixVerify = false;
        MIDAccount.SwitchAccount(MIDBaseDataCollector.getInstance().getmActivity());
    }

    @Override
    public void Goto_UserCenter() {
        Logs.fi("MIDBaseSDKLog", "  Goto_UserCenter start ");
        isWemixVerify = false;
        MIDAccount.UserCenter(MIDBaseDataCollector.getInstance().getmActivity());
    }

    @Override
    public void logout() {
        Logs.i("MIDBaseSDKLog"," logout  start");
        MIDAccount.logout();
    }

    @Override
    public boolean Analysis_ChargrInfo(JSONObject jsonObject) {
        Logs.i("MIDBaseSDKLog", "Analysis_ChargrInfo  jsonObject = " + jsonObject);
        // Charge data is parsed by the payment helper. The method returns true whether or not a
        // helper exists.
        if (mMIDBase_PayMent_Charging != null)
            mMIDBase_PayMent_Charging.Analysis_ChargrInfo(jsonObject);
        return true;
    }

    @Override
    public boolean isLogoutEnable() {
        return true;
    }

    @Override
    public boolean isUserCenterEnable() {
        return true;
    }

    @Override
    public boolean isSwitchAccountEnable() {
        return true;
    }

    @Override
    public void ShowFloatFrame() {

    }

    @Override
    public void CloseFloatFrame() {

    }

    @Override
    public void onStart() {
        // Lifecycle events go only to the Facebook helper and the Tapjoy instance, each checked
        // for null. The other modules do not receive them.
        if (mMIDBase_FBLogin_Charging != null)
            mMIDBase_FBLogin_Charging.onStart();
        if (mMIDBase_TabJoyLibrary_Charging != null)
            mMIDBase_TabJoyLibrary_Charging.onStart();
    }

    @Override
    public void Destroyed() {

    }

    @Override
    public void onResume() {
        if (mMIDBase_FBLogin_Charging != null)
            mMIDBase_FBLogin_Charging.onResume();
        if (mMIDBase_TabJoyLibrary_Charging != null)
            mMIDBase_TabJoyLibrary_Charging.onResume();
    }

    @Override
    public void onPause() {
        if (mMIDBase_FBLogin_Charging != null)
            mMIDBase_FBLogin_Charging.onPause();
        if (mMIDBase_TabJoyLibrary_Charging != null)
            mMIDBase_TabJoyLibrary_Charging.onPause();
    }

    @Override
    public void onStop() {
        if (mMIDBase_FBLogin_Charging != null)
            mMIDBase_FBLogin_Charging.onStop();
        if (mMIDBase_TabJoyLibrary_Charging != null)
            mMIDBase_TabJoyLibrary_Charging.onStop();
    }

    @Override
    public void onRestart() {
        if (mMIDBase_FBLogin_Charging != null)
            mMIDBase_FBLogin_Charging.onRestart();
        if (mMIDBase_TabJoyLibrary_Charging != null)
            mMIDBase_TabJoyLibrary_Charging.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mMIDBase_FBLogin_Charging != null)
            mMIDBase_FBLogin_Charging.onConfigurationChanged(newConfig);
        if (mMIDBase_TabJoyLibrary_Charging != null)
            mMIDBase_TabJoyLibrary_Charging.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean openUserAgreement() {
        Logs.fi("MIDBaseSDKLog", " openUserAgreement start ");
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseOpenAgreement();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flags send a result to the Google, Facebook, payment and Twitter helpers only while
        // their flow is pending. Wemix, HuoBiGS and Tapjoy receive every result, so they also see
        // results from the other flows.
        Logs.fi("MIDBaseSDKLog"," onActivityResult requestCode =" + requestCode+",resultCode = "+resultCode+",data = "+data);
        if (mGoogleLogin_Charging != null && isGoogleLogining){
            // Each flag is cleared before the result is forwarded, so a later unrelated activity
            // result does not reach the same helper again.
            isGoogleLogining = false;
            mGoogleLogin_Charging.onActivityResult(requestCode,resultCode,data);
        }
        if (mMIDBase_FBLogin_Charging != null && isFBLogining){
            isFBLogining = false;
            mMIDBase_FBLogin_Charging.onActivityResult(requestCode,resultCode,data);
        }

        if (mMIDBase_PayMent_Charging != null && isGooglePaying){
            isGooglePaying = false;
            mMIDBase_PayMent_Charging.onActivityResult(requestCode,resultCode,data);
        }
        if (mTwitterLogin_Charging != null && isTwitterLogining){
            isTwitterLogining = false;
            mTwitterLogin_Charging.onActivityResult(requestCode,resultCode,data);
        }
        // These modules have no pending flag and are called for every result whenever they are
        // loaded.
        if (mMIDBaseWemix != null )
            mMIDBaseWemix.onActivityResult(requestCode,resultCode,data);
        if (mMIDBaseHuoBiGS != null )
            mMIDBaseHuoBiGS.onActivityResult(requestCode,resultCode,data);
        if (mMIDBase_TabJoyLibrary_Charging != null )
            mMIDBase_TabJoyLibrary_Charging.onActivityResult(requestCode,resultCode,data);

    }

    /**
     * Dispatches a game request by name and keeps the listener for the result. A name that matches
     * no branch only replaces the listener. The method always returns null; results arrive later
     * through the listener. Example: "FBBind" closes any open module bind page, then starts a
     * Facebook login with the bind listener.
     */
    @Override
    public String Channel_Extend(String funName, HashMap<String, Object> params, MIDBaseExtendListener mMIDBaseExtendListener) {
        Logs.i("MIDBaseSDKLog", " Channel_Extend funName =" + funName);
        // Stored before dispatch, because the flow's callbacks read this field when they report.
        midBaseExtendListener = mMIDBaseExtendListener;
        if (funName.equals("GoogleLogin")){
            GoogleLogin();
        }else if (funName.equals("FBLogin")){
            FBLogin();
        } else if (funName.equals("GoogleBind")){
            // Before a bind starts, an open bind page is closed in Wemix, or in HuoBiGS when Wemix
            // is not loaded. isWemixVerify stays set here, so the bind result is still reported to
            // that module.
            if(null != mMIDBaseWemix && isWemixVerify){
                mMIDBaseWemix.Channel_Extend("bindwebview_close");
            }else if(null != mMIDBaseHuoBiGS && isWemixVerify){
                mMIDBaseHuoBiGS.Channel_Extend("bindwebview_close");
            }
            GoogleBind();
        }else if (funName.equals("FBBind")){
            if(null != mMIDBaseWemix && isWemixVerify){
                mMIDBaseWemix.Channel_Extend("bindwebview_close");
            }else if(null != mMIDBaseHuoBiGS && isWemixVerify){
                mMIDBaseHuoBiGS.Channel_Extend("bindwebview_close");
            }
            FBBind();
        }else if (funName.equals(Twitter_Login_FunName)){
            TwitterLogin();
        }else if(funName.equals("TwitterBind")){
            if(null != mMIDBaseWemix && isWemixVerify){
                mMIDBaseWemix.Channel_Extend("bindwebview_close");
            }else if(null != mMIDBaseHuoBiGS && isWemixVerify){
                mMIDBaseHuoBiGS.Channel_Extend("bindwebview_close");
            }
            TwitterBind();
        }else if (funName.equals("appleBind")){
            // The three Apple requests send the same client id, redirect url and fixed state
            // "1234". They differ only in the listener that handles the result.
            AppleBind(AppleClentID,AppleRedirectUrl,"1234");
        }else if (funName.equals("appleAuthorize")){
            AppleAuthorize(AppleClentID,AppleRedirectUrl,"1234");
        }else if (funName.equals("appleLogin")){
            AppleLogin(AppleClentID,AppleRedirectUrl,"1234");
        }
        return null;
    }


    /**
     * Dispatches on data[0], so at least one element is required, and two for MIDBaseToTapJoyAd,
     * which reads data[1]. Names not listed here fall through to the prefix check at the end. The
     * method always returns null.
     */
    @Override
    public String Channel_Extend(String... data) {
        Logs.fi("MIDBaseSDKLog", " Channel_Extend data[0]: " + data[0]);
         // Sign requests forward the whole array and set isWemixVerify. Check and bind requests
         // forward only the name and clear the flag. In every case the flag changes only when the
         // module is loaded.
         if (MIDBase_MethodName_WeMixSign.equals(data[0])){//网页签名
            if (mMIDBaseWemix != null ){
                mMIDBaseWemix.Channel_Extend(data);
                isWemixVerify = true;
            }
        }else if (MIDBase_MethodName_CheckBindWemix.equals(data[0])){ //检测是否绑定账号
            if ( mMIDBaseWemix != null ){
                mMIDBaseWemix.Channel_Extend(MIDBase_MethodName_CheckBindWemix);
                isWemixVerify = false;
            }
        }else if(MIDBase_MethodName_BindWemix.equals(data[0])){//绑定/登陆
             if ( mMIDBaseWemix != null ){
                 mMIDBaseWemix.Channel_Extend(MIDBase_MethodName_BindWemix);
                 isWemixVerify = false;
             }
        }
         else if("MIDBaseToTapJoyAd".equals(data[0])){
             // Shows a placement only when the Tapjoy instance exists; data[1] is passed on as the
             // placement argument.
             Logs.i("MIDBaseSDKLog"," BASESDK_OVERSEA_SHOW_TapJoyAd_FunName");
             if (mMIDBase_TabJoyLibrary_Charging != null){
                 callTapjoyTJPlacement(data[1]);
             }
        }
         else if(MIDBase_MethodName_HuoBIGSSign.equals(data[0])){//网页签名
             // The HuoBiGS branches follow the Wemix ones and share the same isWemixVerify flag,
             // so later bind handling cannot tell which module started the signing.
             if ( mMIDBaseHuoBiGS != null ){
                 mMIDBaseHuoBiGS.Channel_Extend(data);
                 isWemixVerify = true;
             }
         }else if(MIDBase_MethodName_CheckBindHuoBIGS.equals(data[0])){//检测是否绑定账号
             if ( mMIDBaseHuoBiGS != null ){
                 mMIDBaseHuoBiGS.Channel_Extend(MIDBase_MethodName_CheckBindHuoBIGS);
                 isWemixVerify = false;
             }
         }else if(MIDBase_MethodName_BindHuoBIGS.equals(data[0])){//绑定/登陆
             if ( mMIDBaseHuoBiGS != null ){
                 mMIDBaseHuoBiGS.Channel_Extend(MIDBase_MethodName_BindHuoBIGS);
                 isWemixVerify = false;
             }
         }else if(MIDBase_MethodName_HuoBIGSInstall.equals(data[0])){//用户是否安装了app
             Logs.i("MIDBaseSDKLog", " Channel_Extend MIDBase_MethodName_HuoBIGSInstall mMIDBaseHuoBiGS " + mMIDBaseHuoBiGS);
             if ( mMIDBaseHuoBiGS != null ){
                 mMIDBaseHuoBiGS.Channel_Extend(MIDBase_MethodName_HuoBIGSInstall);
             }
         }else if (MIDBase_MethodName_HuoBIGSGetUrl.equals(data[0])){//获取用于商店下载的url
             Logs.i("MIDBaseSDKLog", " Channel_Extend MIDBase_MethodName_HuoBIGSGetUrl mMIDBaseHuoBiGS " + mMIDBaseHuoBiGS);
             if ( mMIDBaseHuoBiGS != null ){
                 mMIDBaseHuoBiGS.Channel_Extend(MIDBase_MethodName_HuoBIGSGetUrl);
             }
         }
         else {
             //前缀为GLoginMethodName的交给Google登录，其余交给支付
             String spreadDatasFlag = data[0].split("_")[0];
             // The prefix is the text before the first "_". For example, "GLoginMethodName_X"
             // gives "GLoginMethodName" and goes to the Google helper's Channel_Spreads. "abc" has
             // no underscore, so the whole string is the prefix and the request goes to the
             // payment helper.
             if(!MIDSDKUtils.isEmpty(spreadDatasFlag) && spreadDatasFlag.equals("GLoginMethodName") ){
                 mGoogleLogin_Charging.Channel_Spreads(data);
             }else if(null != (mMIDBase_PayMent_Charging))
                 mMIDBase_PayMent_Charging.Channel_Extend(data);
         }
        return null;
    }
    /**
     * @method 调用GoogleLogin
     * 作用:调用GoogleLogin
     */
    private void GoogleLogin(){
        // Marks a pending Google result and attaches the login listener, so a successful sign-in
        // leads to loginVerify.
        if (mGoogleLogin_Charging != null){
            isGoogleLogining = true;
            mGoogleLogin_Charging.setGooleLoginListener(mMIDBase_GooleLogin_Listener);
            mGoogleLogin_Charging.Login();
        }
    }

    /**
     * @method 调用FBLogin
     * 作用:调用FBLogin
     */
    private void FBLogin(){
        if (mMIDBase_FBLogin_Charging!=null){
            isFBLogining = true;
            mMIDBase_FBLogin_Charging.setFBOnCompleteListener(midfbOnCompleteListener);
            mMIDBase_FBLogin_Charging.Login();
        }
    }

    /**
     * @method 调用GoogleBind
     * 作用:调用GoogleBind
     */
    private void GoogleBind(){
        // Uses the same helper and Login call as GoogleLogin. Only the listener differs, and it
        // sends a successful account to BindVerify instead.
        if (mGoogleLogin_Charging != null){
            isGoogleLogining = true;
            mGoogleLogin_Charging.setGooleLoginListener(midBaseGooleLoginListener);
            mGoogleLogin_Charging.Login();
        }
    }
    /**
     * @method 调用FBBind
     * 作用:调用FBBind
     */
    private void FBBind(){
        // Facebook bind reuses the login call with the bind listener midfbOnCompleteListener1.
        if (mMIDBase_FBLogin_Charging!=null){
            isFBLogining = true;
            mMIDBase_FBLogin_Charging.setFBOnCompleteListener(midfbOnCompleteListener1);
            mMIDBase_FBLogin_Charging.Login();
        }
    }
    /**
     * Builds the Facebook verify parameters from the token's user id and token string. NickName is
     * added only when a current Profile exists. isBind chooses a server bind or a server login,
     * both under userPlatformIdFacebook.
     */
    private void FacebookVerify(boolean isBind,AccessToken accessToken){
        Profile profile;
        profile = Profile.getCurrentProfile();
        String Uid = accessToken.getUserId();
        String Token = accessToken.getToken();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Uid", Uid);
        params.put("accessToken", Token);
        if(profile!=null)
            params.put("NickName", profile.getName());
        if (isBind)
            BindVerify(userPlatformIdFacebook,params);
        else
            loginVerify(userPlatformIdFacebook, params);

    }
    /**
     * @method 调用调起TwitterLogin
     * 作用:调用调起TwitterLogin
     */
    private void TwitterLogin(){
        // Login and bind send the same request name to the Twitter module. Only the listener
        // passed here decides whether the result becomes a login or a bind.
        Logs.fi("MIDBaseSDKLog", " TwitterLogin start mTwitterLogin_Charging:" + mTwitterLogin_Charging);

        if (mTwitterLogin_Charging!=null){
            isTwitterLogining = true;
            mTwitterLogin_Charging.Channel_Extend(Twitter_Login_FunName,null,mTwitterLoginListener);
        }
    }

    /**
     *  @method TwitterBind
     *  作用:绑定Twitter登陆渠道
     */
    private void TwitterBind(){
        Logs.fi("MIDBaseSDKLog", " TwitterLogin start mTwitterLogin_Charging:" + mTwitterLogin_Charging);
        if (mTwitterLogin_Charging!=null){
            isTwitterLogining = true;
            mTwitterLogin_Charging.Channel_Extend(Twitter_Login_FunName,null,mTwitterBindListener);
        }
    }

    /**
     * Expects methodName equal to Twitter_Login_FunName, params[0] as the outcome and, on success,
     * params[1] as a JSON string. Other method names are ignored and never reach the game.
     */
    private MIDBaseExtendListener mTwitterLoginListener = new MIDBaseExtendListener() {
        @Override
        public void extendListener(String methodName, String... params) {
            if (methodName.equals(Twitter_Login_FunName)){
                if (params[0].equals("onLoginSuccess")){//登陆成功
                    String twitterRequestToken = params[1];
                    TwitterLoginVerify(false, twitterRequestToken);
                }else { //登陆失败
                    Logs.i("MIDBaseSDKLog", " mBase_Twitter_LoginListener onLoginFaile  ");
                    UnionCallBackLoginFail(10,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_login_login_fail"));
                }
            }
        }

    };


    /**
     * Bind counterpart of mTwitterLoginListener. A success leads to TwitterLoginVerify with isBind
     * true.
     */
    private MIDBaseExtendListener mTwitterBindListener = new MIDBaseExtendListener() {
        @Override
        public void extendListener(String methodName, String... params) {
            Logs.i("MIDBaseSDKLog"," mTwitterBindListener methodName: " + methodName);
            if (methodName.equals(Twitter_Login_FunName)){
                if (params[0].equals("onLoginSuccess")){//登陆成功
                    String twitterRequestToken = params[1];
                    TwitterLoginVerify(true, twitterRequestToken);

                }else { //登陆失败
                    Logs.i("MIDBaseSDKLog", " mBase_Twitter_BindListener onLoginFaile  ");
                    // Bind failure passes code 10 and an empty message. Unless isWemixVerify is
                    // set, UnionCallBackBindFail turns that into status "1" with reset "3".
                    UnionCallBackBindFail(10,"");
                }
            }
        }

    };
    /**
     * Reads accessToken, accessTokenSecret, userName and userId from the module's JSON. If parsing
     * throws, all four stay empty strings and are still sent for verification.
     */
    private void TwitterLoginVerify(boolean isBind,String Data){
        String accessToken = "";
        String accessTokenSecret = "";
        String userName = "";
        String userId = "";
        try {
            JSONObject jsonObject = new JSONObject(Data);
            accessToken = MIDSDKUtils.getJsonString(jsonObject,"accessToken");
            accessTokenSecret =  MIDSDKUtils.getJsonString(jsonObject,"accessTokenSecret");
            userName =  MIDSDKUtils.getJsonString(jsonObject,"userName");
            userId = MIDSDKUtils.getJsonString(jsonObject,"userId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", accessToken);
        params.put("accessTokenSecret", accessTokenSecret);
        params.put("userName", userName);
        params.put("userId",userId);

        if (isBind)
            BindVerify(userPlatformIdTwitter,params);
        else
            loginVerify(userPlatformIdTwitter, params);
    }
    /**
     * Shows a loading dialog and starts a server bind. Its result arrives in
     * BindOnCompleteListener, which reads the user's stored platform id to decide what was bound.
     */
    private void BindVerify(String userPlatformId ,HashMap<String, String> params){
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_net_logincheck_loading"),false);
        midBaseAccountBindUser = new MIDBaseAccountBindUser(MIDBaseDataCollector.getInstance().getmActivity(),BindOnCompleteListener);
        midBaseAccountBindUser.setResponseAllData(true);
        midBaseAccountBindUser.BindThirdUser(userPlatformId, params);
    }
    /**
     * Uses the given account and keeps it. A null argument falls back to the last stored account,
     * so a null call needs an earlier successful sign-in.
     */
    private void GoogleLoginVerify(boolean isBind,GoogleSignInAccount googleSignInAccount){
        if (googleSignInAccount != null)
            mGoogleSignInAccount = googleSignInAccount;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("idToken", mGoogleSignInAccount.getIdToken());
        params.put("Email", mGoogleSignInAccount.getEmail());
        params.put("DisplayName", mGoogleSignInAccount.getDisplayName());
        params.put("Id", mGoogleSignInAccount.getId());
        params.put("FamilyName", mGoogleSignInAccount.getFamilyName());
        params.put("GivenName", mGoogleSignInAccount.getGivenName());
        params.put("ServerAuthCode", mGoogleSignInAccount.getServerAuthCode());
        // PhotoUrl is always present in the parameters, as an empty string when the account has no
        // photo.
        if(null != mGoogleSignInAccount.getPhotoUrl())
            params.put("PhotoUrl", mGoogleSignInAccount.getPhotoUrl().toString());
        else
            params.put("PhotoUrl", "");
        if (isBind)
            BindVerify(userPlatformIdGoogle,params);
        else
            loginVerify(userPlatformIdGoogle, params);
    }

    /**
     * Marks the user as logged in on the network and sets the login type from the stored platform
     * id. For example, an id equal to userPlatformIdFacebook gives USER_OTHERLOGIN_TYPE_FACEBOOK.
     * With no match or an empty id, the type is left as it was, and the record is saved in every
     * case.
     */
    @Override
    public void LoginVerifySuccess() {
        Logs.i("MIDBaseSDKLog", " LoginVerifySuccess");
        MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);//网络已登陆
        if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) && MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdGoogle))
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(MIDUserInfo.USER_OTHERLOGIN_TYPE_GOOGLE);
        else if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) && MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdFacebook))
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(MIDUserInfo.USER_OTHERLOGIN_TYPE_FACEBOOK);
        else if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) && MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdAppleSign))
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(MIDUserInfo.USER_OTHERLOGIN_TYPE_AppleSign);
        else if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) && MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdTwitter))
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(MIDUserInfo.USER_OTHERLOGIN_TYPE_TwitterSign);
        MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(),MIDBaseDataCollector.getInstance().getUserInfo());
        Logs.i("MIDBaseSDKLog", " MIDBaseLoginVerify.OnCompleteListener   userinfo = " + MIDBaseDataCollector.getInstance().getUserInfo().toString());

    }

    /**
     * Creates a new MIDBaseLoginVerify for each call with the platform id and mOnCompleteListener,
     * asks for the full response, and starts it with the provider parameters.
     */
    private void loginVerify(String userPlatformID ,HashMap<String, String> params){
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_net_logincheck_loading"),false);
        midBaseLoginVerify = new MIDBaseLoginVerify(MIDBaseDataCollector.getInstance().getmActivity(),userPlatformID,mOnCompleteListener);
        midBaseLoginVerify.setResponseAllData(true);
        midBaseLoginVerify.start(params);
    }
    /**
     * Maps a login failure code to status and reset: 14, -1 and -2 give status "1" with reset "2";
     * 11 gives status "1" with reset "1"; 13 gives status "0" with reset "3". Any other code, such
     * as 10, adds no keys, so "{}" is sent. The loading dialog is stopped before the listener is
     * called.
     */
    private void UnionCallBackLoginFail(int errorCode,String message){
        JSONObject loginDataJson = new JSONObject();
        try {
            if (errorCode == 14){
                loginDataJson.put("status","1");//0为成功 1为服务器处理中 提示失败 失败
                loginDataJson.put("data",message);//登录失败 客户提示 附加字符串
                loginDataJson.put("reset","2");
            }else if(errorCode == 11 ){
                loginDataJson.put("status","1");//0为成功 1为服务器处理中 提示失败 失败
                loginDataJson.put("data",message);//登录失败 客户提示 附加字符串
                loginDataJson.put("reset","1");
            }else if (errorCode == -1 || errorCode == -2){
                loginDataJson.put("status","1");//0为成功 1为服务器处理中 提示失败 失败
                loginDataJson.put("data",message);//登录失败 客户提示 附加字符串
                loginDataJson.put("reset","2");
            }else if (errorCode == 13){
                loginDataJson.put("status","0");//0为成功 1为服务器处理中 提示失败 失败
                loginDataJson.put("data",message);//登录失败 客户提示 附加字符串
                loginDataJson.put("reset","3");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MIDLoading.stop_Loading();
        midBaseExtendListener.extendListener("",loginDataJson.toString());
    }

    /**
     * A login success is sent with status "0" and reset "0", and the server response string as
     * data. The sessionId argument is not placed in the JSON.
     */
    private void UnionCallBackLoginSuccess(String sessionId,String UserInfo){
        JSONObject loginDataJson = new JSONObject();
        try {
            loginDataJson.put("status","0");//0为成功 1为服务器处理中 提示失败 失败
            loginDataJson.put("data",UserInfo);
            loginDataJson.put("reset","0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MIDLoading.stop_Loading();
        Logs.fi("MIDBaseSDKLog", " loginDataJson :" + loginDataJson.toString());
        midBaseExtendListener.extendListener("",loginDataJson.toString());

    }

    /**
     * When isWemixVerify is set, the flag is cleared, loading stops and "account_Bind_fail" goes
     * to Wemix, or to HuoBiGS when Wemix is not loaded; the game listener is not called. Otherwise
     * the code is mapped to JSON for the game.
     */
    private void UnionCallBackBindFail(int errorCode,String message){
        Logs.fi("MIDBaseSDKLog", " UnionCallBackBindFail code " +errorCode+" message:"+message+" isWemixVerify:"+isWemixVerify);
        if(isWemixVerify){
            isWemixVerify = false;
            MIDLoading.stop_Loading();
            if(null != mMIDBaseWemix)
                mMIDBaseWemix.Channel_Extend("account_Bind_fail");
            else if(null != mMIDBaseHuoBiGS){
                mMIDBaseHuoBiGS.Channel_Extend("account_Bind_fail");
            }
        }else{
            // Examples: 11 gives status "1" with reset "1"; 14 gives status "1" with reset "3";
            // 13, which no case matches, gives status "0" with reset "3". Unlike login failure,
            // every code produces a filled object.
            JSONObject loginDataJson = new JSONObject();
            try {
                if (errorCode == 11) {
                    loginDataJson.put("status", "1");//0为成功 1为服务器处理中 提示失败 失败
                    loginDataJson.put("data", message);//登录失败 客户提示 附加字符串
                    loginDataJson.put("reset", "1");
                } else if (errorCode == 10
                        || errorCode == -2
                        || errorCode == 14) {
                    loginDataJson.put("status", "1");//0为成功 1为服务器处理中 提示失败 失败
                    loginDataJson.put("data", message);//登录失败 客户提示 附加字符串
                    loginDataJson.put("reset", "3");
                } else {
                    loginDataJson.put("status", "0");//0为成功 1为服务器处理中 提示失败 失败
                    loginDataJson.put("data", message);//登录失败 客户提示 附加字符串
                    loginDataJson.put("reset", "3");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MIDLoading.stop_Loading();
            Logs.fi("MIDBaseSDKLog", " UnionCallBackBindFail loginDataJson " + loginDataJson.toString());
            midBaseExtendListener.extendListener("",loginDataJson.toString());
        }
    }

    /**
     * A bind success is reported twice: as JSON to the game listener, then through
     * MIDBaseUnionCallBack.AccountBindListener with the session id.
     */
    private void UnionCallBackBindSuccess(String sessionId,String UserInfo){
        JSONObject loginDataJson = new JSONObject();
        try {
            loginDataJson.put("status","0");//0为成功 1为服务器处理中 提示失败 失败
            loginDataJson.put("data",UserInfo);
            loginDataJson.put("reset","0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MIDLoading.stop_Loading();
        Logs.fi("MIDBaseSDKLog"," UnionCallBackBindSuccess loginDataJson " + loginDataJson.toString());
        midBaseExtendListener.extendListener("",loginDataJson.toString());

        Logs.fi("MIDBaseSDKLog", " UnionCallBackBindSuccess mMIDBaseAccountBindListener.MIDBaseBindSuccess");
        MIDBaseUnionCallBack.AccountBindListener(true,0,sessionId);
    }

    /**
     * Facebook bind listener. Cancel reports code 11, which gives reset "1", and error reports
     * code 10, which gives reset "3". Both send an empty message.
     */
    private MIDFBOnCompleteListener midfbOnCompleteListener1 = new MIDFBOnCompleteListener() {

        @Override
        public void onCompleted(AccessToken accessToken) {
            Logs.fi("MIDBaseSDKLog" ," mFBBindOnCompleteListener onCompleted accessToken = "+accessToken.toString());
            FacebookVerify(true,accessToken);
        }

        @Override
        public void onCancel() {
            Logs.fi("MIDBaseSDKLog" ," mFBBindOnCompleteListener onCancel ");
            UnionCallBackBindFail(11,"");
        }

        @Override
        public void onError(FacebookException e) {
            Logs.fi("MIDBaseSDKLog" ," mFBBindOnCompleteListener onError e = "+e.toString());
            UnionCallBackBindFail(10,"");
        }
    };

    /**
     * Google bind listener. Logout is still forwarded to LogoutSuccess, the same way the login
     * listener forwards it.
     */
    private MIDBase_GooleLogin_Listener midBaseGooleLoginListener = new MIDBase_GooleLogin_Listener() {
        @Override
        public void onLoginSuccess(GoogleSignInAccount googleSignInAccount) {
            Logs.i("MIDBaseSDKLog" ," mBase_GooleBind_Listener onLoginSuccess googleSignInAccount id ="+googleSignInAccount.getId());
            GoogleLoginVerify(true,googleSignInAccount);
        }


        @Override
        public void onLoginFaile() {
            Logs.fi("MIDBaseSDKLog" ," mBase_GooleBind_Listener  onLoginFaile ");
            UnionCallBackBindFail(10,"");
        }

        @Override
        public void onLogoutSuccess() {
            Logs.fi("MIDBaseSDKLog" ," mBase_GooleBind_Listener  onLogoutSuccess ");
            MIDBaseUnionCallBack.LogoutSuccess();
        }

        @Override
        public void onRevokeAccessSuccess() {
            Logs.fi("MIDBaseSDKLog" ," mBase_GooleBind_Listener  onRevokeAccessSuccess ");

        }
    };

    /**
     * Callback of the server bind. Success updates the shared user record before reporting;
     * failure only clears the request and reports the code.
     */
    private MIDBaseAccountNet.Account_Net_callback BindOnCompleteListener = new MIDBaseAccountNet.Account_Net_callback() {
        @Override
        public void Success(String sessionId, JSONObject userInfo) {
            midBaseAccountBindUser = null;
            Logs.i("MIDBaseSDKLog", " Base_OverseaJP_BingAccount.OnCompleteListener1   userinfo = " + MIDBaseDataCollector.getInstance().getUserInfo().toString());
            // The bound-platform list is taken from the user info, or started empty when there is
            // none. JSONArray.put appends the id without checking whether it is already present,
            // and the array is then stored back.
            JSONArray array = MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId();
            if (array == null ){
                array = new JSONArray();
            }
            // The branch is chosen by the user's stored platform id, not by which bind flow
            // started. An id matching none of the four leaves the list unchanged.
            if(!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) && MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdGoogle)){//GP Google Bind
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(MIDUserInfo.USER_OTHERLOGIN_TYPE_GOOGLE);
                array.put(userPlatformIdGoogle);
                MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(array);
            }else if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) &&MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdFacebook)){//Facebook Bind
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(MIDUserInfo.USER_OTHERLOGIN_TYPE_FACEBOOK);
                array.put(userPlatformIdFacebook);
                MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(array);
            }else if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) && MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdTwitter)){//Twitter Bind
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(MIDUserInfo.USER_OTHERLOGIN_TYPE_TwitterSign);
                array.put(userPlatformIdTwitter);
                MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(array);
            }else if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) && MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdAppleSign)){
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(MIDUserInfo.USER_OTHERLOGIN_TYPE_AppleSign);
                array.put(userPlatformIdAppleSign);
                MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(array);
            }
            // The user is marked as a member and saved before any result is reported, so the saved
            // record shows the bind even when the report goes to a module.
            MIDBaseDataCollector.getInstance().getUserInfo().setUserType(MIDUserInfo.USER_TYPE_Member);
            MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(),MIDBaseDataCollector.getInstance().getUserInfo());
            Logs.i("MIDBaseSDKLog", " Base_OverseaJP_BingAccount.OnCompleteListener2   userinfo = " + MIDBaseDataCollector.getInstance().getUserInfo().toString());

            // When the bind came from a Wemix or HuoBiGS signing, that module receives
            // "firstBindWemix", with Wemix chosen first, and the flag is cleared. Otherwise the
            // game receives a normal bind success.
            if (isWemixVerify) {
                Logs.i("MIDBaseSDKLog", " Base_OverseaJP_BingAccount.OnCompleteListener isWemixVerify 通知给区块链，让区块链 去授权 ");
                MIDLoading.stop_Loading();
                isWemixVerify = false;
                if (null != mMIDBaseWemix){
                    mMIDBaseWemix.Channel_Extend("firstBindWemix");
                }else if(null != mMIDBaseHuoBiGS){
                    mMIDBaseHuoBiGS.Channel_Extend("firstBindWemix");
                }
            }else {
                // As with login, the session id comes from the net-init data rather than from the
                // callback's sessionId.
                UnionCallBackBindSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),userInfo.toString());
            }

        }

        @Override
        public void Fail(int errorCode, String message) {
            midBaseAccountBindUser = null;
            UnionCallBackBindFail(errorCode,message);
        }
    };

    /**
     * Only platform ids 1 and 4, and only on success, make the payment helper query purchases. Any
     * other id or a failure does nothing.
     */
    @Override
    public void callBackGame(int platformID, boolean isSuccess) {
        Logs.i("MIDBaseSDKLog"," callBackGame type = "+platformID+" isSuccess = "+isSuccess);
        if ((platformID == 1 || platformID == 4)&&isSuccess){//支付成功的话，进行货物补单处理
            if (null != mMIDBase_PayMent_Charging)
                mMIDBase_PayMent_Charging.queryPurchases();
        }
    }

    /**
     * Loads a class by name and creates it with its no-argument constructor. An empty name, or any
     * of the three caught exceptions, returns null. A class that does not implement
     * MIDChannelsBaseInterface throws ClassCastException, which is not caught here.
     */
    public MIDChannelsBaseInterface initChannelsBase(String className){
        MIDChannelsBaseInterface mMIDBaseTemp = null;
        try {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  init+++++++++++++++++++++++++++++");
            if (!MIDSDKUtils.isEmpty(className)) {
                Class mClass = Class.forName(className);
                mMIDBaseTemp = (MIDChannelsBaseInterface) mClass.newInstance();
            }
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  InstantiationException, e = " + e);
        }
        return mMIDBaseTemp;
    }

    //拉起AppleLogin
    private void AppleLogin(String ClientID, String RedirectUrl, String state){
        // With no Apple module loaded nothing happens, and the game listener gets no callback.
        // Otherwise the ClientID, redirect_uri and state keys are sent with the login listener.
        if (mMIDBase_AppleSignIn != null){
            HashMap<String,Object> data = new HashMap<String ,Object>();
            data.put("ClientID",ClientID);//这个值需要申请的Apple ClientID
            data.put("redirect_uri",RedirectUrl);//这个值需要申请的Apple 服务域名地址
            data.put("state",state);
            mMIDBase_AppleSignIn.Channel_Extend(AppleLogin_Login_FunName,data, mMIDGame_AppleSignIn_Listener);
        }
    }
    //AppleBindAcount
    private  void AppleBind(String ClientID, String RedirectUrl, String state){
        // Same request as AppleLogin, but the result goes to the bind listener, which ends in
        // BindVerify.
        if (mMIDBase_AppleSignIn != null){
            HashMap<String,Object> data = new HashMap<String ,Object>();
            data.put("ClientID",ClientID);//这个值需要申请的Apple ClientID
            data.put("redirect_uri",RedirectUrl);//这个值需要申请的Apple 服务域名地址
            data.put("state",state);
            mMIDBase_AppleSignIn.Channel_Extend(AppleLogin_Login_FunName,data, mMIDGame_AppleSignInBind_Listener);
        }
    }
    //AppleAuthorize
    private void AppleAuthorize(String ClientID, String RedirectUrl, String state){
        // Same request again, but the result goes to the authorize listener, which skips server
        // verification.
        if (mMIDBase_AppleSignIn != null){
            HashMap<String,Object> data = new HashMap<String ,Object>();
            data.put("ClientID",ClientID);//这个值需要申请的Apple ClientID
            data.put("redirect_uri",RedirectUrl);//这个值需要申请的Apple 服务域名地址
            data.put("state",state);
            mMIDBase_AppleSignIn.Channel_Extend(AppleLogin_Login_FunName,data, mMIDGame_AppleSignInAythorize_Listener);
        }
    }
    //AppleBindLoginVerify
    private void AppleLoginVerify(boolean isBind,String code,String identityToken){
        // Apple verification sends only the authorization code and identity token under
        // userPlatformIdAppleSign.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("identityToken", identityToken);
        if (isBind)
            BindVerify(userPlatformIdAppleSign,params);
        else
            loginVerify(userPlatformIdAppleSign, params);
    }
    //AppleBindLoginListener
    private MIDBaseExtendListener mMIDGame_AppleSignIn_Listener = new MIDBaseExtendListener() {
        // On success params[0] must be a JSON string with code and id_token. If parsing fails, the
        // values read so far stay set, the rest stay empty, and verification still runs. Fail
        // reports code 10 and cancel code 11 through the login-failure path.
        @Override
        public void extendListener(String methodName, String... params) {
            if ("AppleSignIn_Success".equals(methodName)){//登陆成功
                Logs.i("MIDBaseSDKLog"," mGame_AppleSignInBind_Listener AppleSignIn_Success");
                String jsonData = params[0];
                String code = "";
                String idToken = "";
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    code = jsonObject.getString("code");
                    idToken = jsonObject.getString("id_token");
                } catch (JSONException e) {

                }
                // isBind false sends the result to loginVerify, so the outcome arrives in
                // mOnCompleteListener.
                AppleLoginVerify(false,code,idToken);
            }else if ("AppleSignIn_Fail".equals(methodName)){//登陆失败
                Logs.i("MIDBaseSDKLog"," mGame_AppleSignIn_Listener AppleSignIn_Fail  ");
                UnionCallBackLoginFail(10,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_login_login_fail"));
            }else if ("AppleSignIn_Cancel".equals(methodName)){//登陆取消
                Logs.i("MIDBaseSDKLog"," mGame_AppleSignIn_Listener AppleSignIn_Cancel  ");
                UnionCallBackLoginFail(11,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_LoginFail_Login_Cancel"));
            }
        }
    };
    //AppleBindAcountListener
    private MIDBaseExtendListener mMIDGame_AppleSignInBind_Listener = new MIDBaseExtendListener() {
        // Bind version of the Apple listener. Failures use empty messages and go through
        // UnionCallBackBindFail, so a pending module bind receives them instead of the game.
        @Override
        public void extendListener(String methodName, String... params) {
            if ("AppleSignIn_Success".equals(methodName)){//登陆成功
                Logs.i("MIDBaseSDKLog"," mGame_AppleSignInBind_Listener AppleSignIn_Success");
                String jsonData = params[0];
                String code = "";
                String idToken = "";
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    code = jsonObject.getString("code");
                    idToken = jsonObject.getString("id_token");
                } catch (JSONException e) {

                }
                AppleLoginVerify(true,code,idToken);
            }else if ("AppleSignIn_Fail".equals(methodName)){//登陆失败
                Logs.i("MIDBaseSDKLog"," mGame_AppleSignInBind_Listener AppleSignIn_Fail  ");
                UnionCallBackBindFail(10,"");
            }else if ("AppleSignIn_Cancel".equals(methodName)){//登陆取消
                Logs.i("MIDBaseSDKLog"," mGame_AppleSignInBind_Listener AppleSignIn_Cancel  ");
                UnionCallBackBindFail(11,"");
            }
        }
    };
    //AppleAuthorizeListener
    private MIDBaseExtendListener mMIDGame_AppleSignInAythorize_Listener = new MIDBaseExtendListener() {
        // Passes the Apple code and token straight to the game as authorizationCode and
        // identityToken, with status "0" and type "appleLogin"; no server call is made. Fail and
        // cancel both send status "1" with an empty param object.
        @Override
        public void extendListener(String methodName, String... params) {
            if ("AppleSignIn_Success".equals(methodName)){//登陆成功
                Logs.i("MIDBaseSDKLog"," mGame_AppleSignInBind_Listener AppleSignIn_Success");
                String jsonData = params[0];
                // If code or id_token is missing, JSONException is caught and nothing is sent, so
                // neither the game listener nor the stop of the loading dialog is reached.
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String code = jsonObject.getString("code");
                    String idToken = jsonObject.getString("id_token");
                    JSONObject param = new JSONObject();
                    param.put("authorizationCode",code);
                    param.put("identityToken",idToken);
                    UnionCallBackAuthorize("0","appleLogin",param);
                } catch (JSONException e) {

                }
            }else if ("AppleSignIn_Fail".equals(methodName)){//Authorize失败
                Logs.i("MIDBaseSDKLog"," mGame_AppleSignInAythorize_Listener AppleSignIn_Fail  ");
                UnionCallBackAuthorize("1","appleLogin",null);
            }else if ("AppleSignIn_Cancel".equals(methodName)){//Authorize取消
                Logs.i("MIDBaseSDKLog"," mGame_AppleSignInAythorize_Listener AppleSignIn_Cancel  ");
                UnionCallBackAuthorize("1","appleLogin",null);
            }
        }
    };
    /**
     * Builds the object with status, type and param, using an empty object when param is null,
     * then stops loading and reports through midBaseExtendListener.
     */
    private void UnionCallBackAuthorize(String status,String type,JSONObject param){
        JSONObject loginDataJson = new JSONObject();
        try {
            loginDataJson.put("status",status);//0为成功 1为服务器处理中 提示失败 失败
            loginDataJson.put("type",type);
            if(param == null)
                loginDataJson.put("param",new JSONObject());
            else
                loginDataJson.put("param",param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MIDLoading.stop_Loading();
        Logs.fi("MIDBaseSDKLog", " UnionCallBackAuthorize status " + status + " type " + type);
        midBaseExtendListener.extendListener("",loginDataJson.toString());
    }
    /**
     * Same reflective creation as initChannelsBase, but cast to MIDBaseInterfaceClass; Init uses
     * it for the Tapjoy class.
     */
    public MIDBaseInterfaceClass initInterfaceClassBase(String className){
        MIDBaseInterfaceClass mMIDBaseTemp = null;
        try {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  init+++++++++++++++++++++++++++++");
            if (!MIDSDKUtils.isEmpty(className)) {
                Class mClass = Class.forName(className);
                mMIDBaseTemp = (MIDBaseInterfaceClass) mClass.newInstance();
            }
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  InstantiationException, e = " + e);
        }
        return mMIDBaseTemp;
    }


    /**
     * Looks up showTJPlacement(String) by reflection and calls it on the stored Tapjoy instance.
     * Each of the four checked exceptions only prints a stack trace, so the caller gets no result
     * either way.
     */
    public void callTapjoyTJPlacement(String methodName){
        Class mClass = null;
        try {
            mClass = Class.forName(Tapjoy_ClassName);
            // getDeclaredMethod finds only methods declared by that class itself, not ones it
            // inherits.
            Method method  = mClass.getDeclaredMethod("showTJPlacement", String.class);
            method.invoke(mMIDBase_TabJoyLibrary_Charging,methodName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
