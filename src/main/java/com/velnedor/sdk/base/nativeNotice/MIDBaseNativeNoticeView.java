/*
 * Shows a full-screen dialog that loads a notice page in a bridge-enabled WebView and registers
 * named native handlers that the page can call through the bridge. show() stores the start type,
 * listener and URL, puts up a loading indicator and loads the URL with the collected network
 * headers. The inner WebViewClient watches each navigation for close and open-url markers and
 * calls pageInit once for each started page that finishes. Many handlers decode the page's payload
 * with the SDK's WebView codec and answer through the bridge callback with an encoded string. The
 * close button, the backdrop, the bridge and the page hooks all end the dialog through
 * closeDialog, which destroys the WebView and reports the start type to the listener.
 */
package com.velnedor.sdk.base.nativeNotice;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.ui.MIDAccountWebview;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.jswebview.MIDWebViewEntry;
import com.velnedor.sdk.base.net.MIDWebPageNet;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.BridgeWebView;
import com.velnedor.utils.jsbridge.CallBackFunction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

/**
 * The one-argument constructor looks up its dialog style by resource name; the two-argument one
 * takes a theme id as given. Views are bound in onCreate, so nothing that touches the WebView may
 * run before the dialog is first shown.
 */
public class MIDBaseNativeNoticeView extends Dialog {

    /**
     * Background layout found in onCreate; a tap on it closes the dialog with null data, the same
     * as the close button.
     */
    private LinearLayout mLinearLayout;

    /**
     * Assigned in onCreate and set to null by both closeDialog and onStop; isNoticeHost,
     * callJS_pageInit and the client callbacks test it for null before use.
     */
    private BridgeWebView mBridgeWebView;

    private ImageView mCloseImgBut;

    /**
     * Context given to the constructor; used for resource lookups, the cache directories and the
     * loader shown when a page starts.
     */
    private Context mContext ;

    /**
     * 应用内浏览器
     */
    private MIDSpecifyingWebView mMIDSpecifyingWebView;

    /**
     * Set to true only by closeDialog; onPageFinished returns early once it is set, so a page that
     * finishes after closing gets no pageInit call and no delayed loader stop.
     */
    private boolean isClose = false;

    /**
     * Type passed to show(); returned to the listener on close, and in onReceivedError the value 1
     * selects the local error page instead of closing.
     */
    private int startType;

    /**
     * May be null, in which case closeDialog skips the notification.
     */
    private SDKNoticeListener mSDKNoticeListener;

    /**
     * URL the dialog was opened with; isNoticeHost compares the current page's host against it.
     */
    private String mNoticeUrl;

    /**
     * The style name is resolved at runtime through MIDRhelperUtil, so a resource with that name
     * must exist in the host app.
     */
    public MIDBaseNativeNoticeView(Context context) {
        super(context, MIDRhelperUtil.getStyleResIDByName(context,"midbase_dialog_style_nativenotice_notitle"));
        mContext = context;
    }

    public MIDBaseNativeNoticeView(Context context,int theme) {
        super(context,theme);
        mContext = context;
    }
    /**
     * Runs on the first show(). Binds three views by resource id name, so the layout must contain
     * all three, then configures the WebView and registers every bridge handler before show()
     * loads any URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MIDSDKUtils.windowsFullscreen(this.getWindow());
        setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext,"midbase_nativenotice_layout"));
        mLinearLayout = findViewById(MIDRhelperUtil.getIdResIDByName(mContext,"midbase_nativenotice_bg_layout"));
        mCloseImgBut = findViewById(MIDRhelperUtil.getIdResIDByName(mContext,"midbase_tip_close_btn"));
        mBridgeWebView = findViewById(MIDRhelperUtil.getIdResIDByName(mContext,"midbase_nativenotice_webview"));

        // Both views share one listener, which compares the clicked view against each field to
        // choose the action.
        mCloseImgBut.setOnClickListener(mOnClickListener);
        mLinearLayout.setOnClickListener(mOnClickListener);

        initWebview();
    }

    /**
     * Sets up the WebView's clients, settings and cache paths, then registers the bridge handlers;
     * registration happens here so the handlers exist before the first page can call them.
     */
    private void initWebview() {
        mBridgeWebView.setBackgroundColor(122);
        mBridgeWebView.setVisibility(View.VISIBLE);
        mBridgeWebView.requestFocus(View.FOCUS_DOWN);
        mBridgeWebView.resumeTimers();
        //设置字体的大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A text zoom of 100 keeps the page's text at its own size rather than scaling it with
            // the system font setting.
            mBridgeWebView.getSettings().setTextZoom(100);
        }
        // Every override only defers to the default implementation, so alerts, confirms, prompts
        // and progress behave as a plain WebChromeClient.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };

        mBridgeWebView.setWebChromeClient(webChromeClient);

        // The inner client handles close and open-url markers, SSL and load errors, non-HTTP
        // schemes and the pageInit call.
        mBridgeWebView.setWebViewClient(new MIDBridgeWebViewClient());

        mBridgeWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mBridgeWebView.getSettings().setSupportZoom(false);
        mBridgeWebView.getSettings().setBuiltInZoomControls(false);
        mBridgeWebView.getSettings().setLoadsImagesAutomatically(true);
        //SettingsJavaScriptEnabled必须得设置，否则不执行JS端发送的消息,js的交互必须的操作
        mBridgeWebView.getSettings().setJavaScriptEnabled(true);
        mBridgeWebView.setVerticalScrollBarEnabled(false);
        mBridgeWebView.setHorizontalScrollBarEnabled(false);
        mBridgeWebView.getSettings().setAppCacheEnabled(true);

        // The path is the "webviewCache" folder under the app cache directory, the same folder
        // clearWebviewCacheFile later deletes; it is created here when missing.
        String cacheDir = mContext.getCacheDir().getAbsolutePath()+"/webviewCache";
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        mBridgeWebView.getSettings().setAppCachePath(cacheDir);
        mBridgeWebView.getSettings().setDatabasePath(cacheDir);
        // The AppCache limit works out to 5 * 1024 * 1024 = 5,242,880 bytes.
        mBridgeWebView.getSettings().setAppCacheMaxSize(5*1024*1024);
        mBridgeWebView.getSettings().setDatabaseEnabled(true);

        mBridgeWebView.getSettings().setDomStorageEnabled(true);
        mBridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //5.0（及以上）允许加载混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            mBridgeWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // SDK_INT above 18 means API 19 and newer start with a software layer; onPageFinished
        // switches the view to a hardware layer once a page has loaded.
        if (Build.VERSION.SDK_INT > 18) {//19
            mBridgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mBridgeWebView.getSettings().setSavePassword(false);

        // Sixteen handlers are registered below; their names match the functionData list that
        // callJS_pageInit sends to the page, so adding or removing a handler means changing both
        // places.
        invokeSdkEncryptData();

        invokeSdkDecodeData();

        invokeSdkNativeToast();

        invokeSdkCloseWebiew();
        invokeSdkQuitApp();

        invokeSdkGetCurrentUser();
        invokeSdkGetActivateInfo();
        invokeSdkCloseKeyboard();
        invokeSdkClipboardCopy();
        invokeSdkOPenKeyboard();
        invokeSdkClearAppcache();

        invokeSdkOpenWebview();

        invokeSdkActionLog();

        invokeSdkHttpRequest();

        invokeSdkReportEvent();

        invokeSdkGetHttpRequestHeader();

    }

    /**
     * The ca value goes to the listener as its data: callers pass null, apart from the open-url
     * type "4" path, which passes the target URL. Teardown only runs while the WebView field is
     * non-null, so a second call skips it but still dismisses and notifies the listener again.
     */
    protected void closeDialog(String ca){
        Logs.i("MIDBaseSDKLog", " invokeSdkCloseWebiewinvokeSdkCloseWebiew ");
        // Set first so that any page callback arriving during teardown sees the dialog as closed.
        isClose = true;
        MIDLoading.stop_Loading();
        MIDBaseFloatManager.getInstance().show(false);
        if (mBridgeWebView != null) {
            // The client is removed before pause and destroy so no further page events reach this
            // class; the field is then cleared so later null checks treat the WebView as gone.
            mBridgeWebView.setWebViewClient(null);
            mBridgeWebView.onPause();
            mBridgeWebView.destroy();
            mBridgeWebView = null;
        }
        MIDBaseNativeNoticeView.this.dismiss();
        Logs.fi("MIDBaseSDKLog", " invokeSdkCloseWebiewinvokeSdkCloseWebiew startType = "+startType);
        // The listener gets the start type recorded by show() together with ca.
        if (mSDKNoticeListener!=null){
            mSDKNoticeListener.NoticeClose(startType,ca);
        }
    }

    /**
     * super.show() triggers onCreate on the first call, so the WebView exists before loadUrl runs
     * at the end. If a user locale is set it is applied to the activity before the loading string
     * is fetched and applied once more after the loader is shown.
     */
    public void show(int type,String noticeurl ,SDKNoticeListener NoticeListener) {
        //在节点下面生成这个视图
        super.show();

        if (MIDBaseDataCollector.getInstance().getmUserLocale()!=null){
            MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
        }
        //在这里走龟龟加载
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_tip_loading"),false);
        if (MIDBaseDataCollector.getInstance().getmUserLocale()!=null){
            MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
        }

        // These fields are stored before loadUrl, so they are already set when the client
        // callbacks and bridge handlers read them.
        startType = type;
        mSDKNoticeListener = NoticeListener;
        mNoticeUrl = noticeurl;
        // A ColorDrawable with color 0 is fully transparent, and the window is stretched to fill
        // the screen in both directions.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Logs.i("MIDBaseSDKLog", " MIDBaseNativeNoticeView show_webview URL = " + noticeurl);

        Logs.i("MIDBaseSDKLog", "openNotice loginNoticePageUrl 语言 = " + MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_tip_loading"));

        // Reports a notice-open point whose detail string carries the type and the URL, e.g.
        // "type:1 url:<noticeurl>".
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_notice_open", "打开公告", "公告", "公告", "type:"+type+" url:"+noticeurl);

        // The map from getNetHeader(null) is sent as extra HTTP headers on this first request.
        mBridgeWebView.loadUrl(noticeurl,MIDBaseDataCollector.getInstance().getNetHeader(null));
    }

    /**
     * 释放无用资源
     */
    @Override
    protected void onStop() {
        // The reference is dropped here without calling destroy; a later closeDialog then sees
        // null and skips the WebView teardown.
        System.gc();
        super.onStop();
        if (mBridgeWebView != null) {
            mBridgeWebView = null;
        }
    }

    /**
     * Either tap closes with null data; clicks from any other view do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCloseImgBut == v) {
                closeDialog(null);
            }else if(mLinearLayout == v){
                closeDialog(null);
            }
        }
    };

    /**
     * Builds one JSON object with sdkData, userData, gameData, deviceData, initData, cpuInfo,
     * deviceAndroidId, loginResultData and functionData, encodes it with WebViewDataEnCode and
     * passes it to the page's "pageInit" bridge handler. onPageFinished calls it once for each
     * page that starts and finishes.
     */
    protected void callJS_pageInit() {
        Logs.i("MIDBaseSDKLog", "  MIDJsWebviewBase  callJS_pageInit ");

        // Most values below come from this header map; a missing key yields null, and org.json's
        // put with a null value leaves that key out of the object, so absent headers simply do not
        // appear.
        HashMap<String, String> nethead = MIDBaseDataCollector.getInstance().getNetHeader(null);

        JSONObject json = new JSONObject();
        JSONObject sdkDate = new JSONObject();
        try {
            PackageManager pm = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(MIDBaseDataCollector.getInstance().getmActivity().getPackageName(), 0);
            String appname = pi.applicationInfo.loadLabel(MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()).toString();

            // devicePlatformId "0" and actionId "01" are fixed values, not read from the headers.
            sdkDate.put("devicePlatformId", "0");
            sdkDate.put("opid", nethead.get("opid"));
            sdkDate.put("advertising", nethead.get("advertising_id"));
            sdkDate.put("oService", nethead.get("oService"));
            sdkDate.put("deviceGroupId", nethead.get("deviceGroupId"));
            sdkDate.put("localeId", nethead.get("localeId"));
            sdkDate.put("oChannel", nethead.get("oChannel"));
            sdkDate.put("version", nethead.get("version"));
            sdkDate.put("gameType", nethead.get("gameType"));
            // These five values pass through getNotNull; the init-data values further down are put
            // exactly as returned.
            sdkDate.put("ucenterEntryUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl()));
            sdkDate.put("ucenterCoreUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCoreUrl()));
            sdkDate.put("bcenterUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl()));
            sdkDate.put("statisUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getStatisticsUrl()));
            sdkDate.put("sdkLogSwitch", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getLogSwitch()));

            sdkDate.put("actionId", "01");

            sdkDate.put("nativeLanguage", getCurrentLocale());

            // The string is "landscape" when IsLandscape is true for the activity and "portrait"
            // otherwise.
            sdkDate.put("screenOrientation", MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity())?"landscape":"portrait");
            sdkDate.put("pushServerUrl", MIDBaseDataCollector.getInstance().getNetInitData().getPushServerUrl());
            sdkDate.put("identityAuthUrl", MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl());
            sdkDate.put("debug", Logs.isShowLog);
            sdkDate.put("forceBindUIShowSwitch", MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeSwitch());
            sdkDate.put("sandBoxSwitch", MIDBaseDataCollector.getInstance().getNetInitData().getSandBoxSwitch());
            sdkDate.put("forceIdentityAuthBindSwitch", String.valueOf(MIDBaseDataCollector.getInstance().getNetInitData().getPayIdentityAuth()));
            sdkDate.put("promptNotistyle", String.valueOf(MIDBaseDataCollector.getInstance().getLocalInitData().getPromptNotistyle()));
            sdkDate.put("loginWayList",MIDBaseDataCollector.getInstance().getNetInitData().getLoginWayList());

            json.put("sdkData", sdkDate);

            JSONObject userData = new JSONObject();
            userData.put("sessionId", nethead.get("sessionId"));
            userData.put("oUser", nethead.get("oUser"));
            userData.put("userName", nethead.get("userName"));
            userData.put("palmId", nethead.get("palmId"));
            userData.put("userPhone", nethead.get("userPhone"));
            userData.put("userEmail", nethead.get("userEmail"));

            json.put("userData", userData);

            JSONObject gameData = new JSONObject();
            gameData.put("gameName", appname);
            gameData.put("oServer", nethead.get("oServer"));
            gameData.put("oRole", nethead.get("oRole"));

            gameData.put("oRoleName", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            json.put("gameData", gameData);

            // deviceData
            JSONObject deviceData = new JSONObject();
            // The device field is the MAC value with "|0|0" appended, e.g. "X" becomes "X|0|0".
            deviceData.put("device", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")) + "|0|0");
            deviceData.put("deviceIM", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_imei")));
            deviceData.put("workNetType", MIDSDKUtils.getHeaderValue(MIDPhoneState.getInstance().getDeviceType(mContext)));
            deviceData.put("networkSubType", MIDSDKUtils.getNetWorkSubType(mContext));
            deviceData.put("oUa", MIDBaseDataCollector.getInstance().getOriginalOuaID());
            deviceData.put("mac", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));
            // idfa and device_IDFV are always sent as the string "0".
            deviceData.put("idfa", "0");
            deviceData.put("device_IDFV", "0");
            deviceData.put("deviceUniqueId", nethead.get("deviceUniqueID"));
            deviceData.put("ISEmulator", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().isEmulator()));
            deviceData.put("sdkheaderversion", "2.0");
            deviceData.put("excode", nethead.get("excode"));

            json.put("deviceData", deviceData);


            // initData
            json.put("initData",MIDBaseDataCollector.getInstance().getNetInitData().getInitNetRes());
            //cpuinfo
            json.put("cpuInfo", MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_cpuinfo"));

            json.put("deviceAndroidId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_androidid")));

            // Login result is fixed: empty errorCode and errorDesc with status "1".
            JSONObject loginResultData = new JSONObject();
            loginResultData.put("errorCode","");
            loginResultData.put("errorDesc","");
            loginResultData.put("status", "1");
            json.put("loginResultData", loginResultData);

            // functionData
            JSONArray functionData = new JSONArray();
            functionData.put("invokeSdkEncryptData");
            functionData.put("invokeSdkDecodeData");
            functionData.put("invokeSdkNativeToast");
            functionData.put("invokeSdkCloseWebiew");
            functionData.put("invokeSdkQuitApp");

            functionData.put("invokeSdkGetCurrentUser");
            functionData.put("invokeSdkGetActivateInfo");

            functionData.put("invokeSdkCloseKeyboard");
            functionData.put("invokeSdkClipboardCopy");
            functionData.put("invokeSdkOPenKeyboard");
            functionData.put("invokeSdkClearAppcache");

            functionData.put("invokeSdkOpenWebview");
            functionData.put("invokeSdkActionLog");
            functionData.put("invokeSdkHttpRequest");

            functionData.put("invokeSdkReportEvent");
            functionData.put("invokeSdkGetHttpRequestHeader");

            json.put("functionData", functionData);

        } catch (JSONException e) {
            // After either exception the handler still runs, and json holds only the entries put
            // before the throw; that partial object is what gets sent.
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase callJS == " + e.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase callJS == " + e.toString());
        }
        // 初始化数据含会话信息，不写入日志
        Logs.i("MIDBaseSDKLog", " Init");
        /**
         * JS回调
         */
        if (mBridgeWebView != null) {
            // The page's reply to pageInit is only logged.
            mBridgeWebView.callHandler("pageInit", MIDSDKUtils.WebViewDataEnCode(json.toString()), new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    Logs.i("MIDBaseSDKLog", "pageInit CallBackFunction  == " + data);
                }
            });
        }
    }

    /**
     * Native 接收 Js发送来的消息，并有Native回给通知 APP 到 sdkweb
     */
    protected void invokeSdkEncryptData() {
        // Decodes the payload; an empty result is answered with a raw empty string, which is not
        // passed through the encoder. Otherwise the text goes through EncryptToDESFromKey and the
        // output is encoded for the reply.
        mBridgeWebView.registerHandler("invokeSdkEncryptData", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String tmpstring = MIDSDKUtils.WebViewDataDeCode(data);
                if (MIDSDKUtils.isEmpty(tmpstring)) {
                    function.onCallBack("");
                } else {
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode(MIDSDKUtils.EncryptToDESFromKey(tmpstring)));
                }
            }

        });
    }

    protected void invokeSdkDecodeData() {
        // Unlike the encrypt handler, an empty payload here is answered with the encoded form of
        // an empty string rather than a raw one.
        mBridgeWebView.registerHandler("invokeSdkDecodeData", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String tmpstring = MIDSDKUtils.WebViewDataDeCode(data);
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode((MIDSDKUtils.isEmpty(tmpstring)) ? "" : MIDSDKUtils.DecryptByDESFromKey(tmpstring)));
            }

        });

    }

    protected void invokeSdkNativeToast() {
        // Passes the decoded text to MIDToast.makeText with the short length and always answers
        // with encoded "true", whatever the text was.
        mBridgeWebView.registerHandler("invokeSdkNativeToast", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String tmpstring = MIDSDKUtils.WebViewDataDeCode(data);
                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), tmpstring, Toast.LENGTH_SHORT);
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }

        });
    }

    protected void invokeSdkCloseWebiew() {
        // Sends no reply through the callback; closeDialog destroys the WebView that would carry
        // it.
        mBridgeWebView.registerHandler("invokeSdkCloseWebiew", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                closeDialog(null);
            }

        });
    }

    protected void invokeSdkQuitApp() {
        // Hands off to exitGame without replying to the page.
        mBridgeWebView.registerHandler("invokeSdkQuitApp", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                MIDBaseDataCollector.getInstance().exitGame();
            }

        });
    }

    protected void invokeSdkClipboardCopy() {
        // Non-empty text goes to the primary clip under the label "text" and the reply is "true";
        // empty text leaves the clipboard unchanged and the reply is "false".
        mBridgeWebView.registerHandler("invokeSdkClipboardCopy", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String tmpstring = MIDSDKUtils.WebViewDataDeCode(data);
                if (!MIDSDKUtils.isEmpty(tmpstring)) {
                    ClipboardManager cmb = (ClipboardManager) MIDBaseDataCollector.getInstance().getmActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("text", tmpstring);
                    cmb.setPrimaryClip(mClipData);
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                } else {
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }

            }
        });

    }

    protected void invokeSdkActionLog() {
        // Expects decoded JSON such as {"logId":"a","paras":{"k":1}}; each paras value is read
        // with getString, so that example sends map {k="1"} with logId "a" and an empty second
        // argument. A missing logId throws before anything is sent, yet the reply is "true" on
        // every path.
        mBridgeWebView.registerHandler("invokeSdkActionLog", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String tmpstring = MIDSDKUtils.WebViewDataDeCode(data);
                if (!MIDSDKUtils.isEmpty(tmpstring)) {
                    try {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        JSONObject json = new JSONObject(tmpstring);
                        String logId = json.getString("logId");

                        if (json.has("paras")) {
                            JSONObject submap = json.getJSONObject("paras");
                            Iterator it = submap.keys();
                            while (it.hasNext()) {
                                String key = (String) it.next();
                                map.put(key, submap.getString(key));
                            }
                        }
                        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog(logId, "", map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }

        });
    }

    /**
     * Reads the raw bridge data as JSON, without the WebView decoder, and needs "url" and
     * "method", with optional "data" string and "headers" object. It runs only while the current
     * page is on the notice's host; otherwise, or when the JSON cannot be read, it answers
     * {"status":"0"}.
     */
    private void invokeSdkHttpRequest() {
        mBridgeWebView.registerHandler("invokeSdkHttpRequest", new BridgeHandler() {

            @Override
            public void handler(String data, final CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkHttpRequest  start arg0 ：" + data);
                // The host check runs before any parsing, so a page on another host gets the
                // failure reply whatever it sends.
                if (!isNoticeHost()) {
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("{\"status\":\"0\"}"));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    String url = json.getString("url");
                    String Method = json.getString("method");
                    String dataValue = null;
                    JSONObject headers = null;
                    if (json.has("data")) {
                        dataValue = json.getString("data");
                    }

                    if (json.has("headers")) {
                         headers = json.getJSONObject("headers");
                    }

                    // The callback is kept until MIDWebPageNet calls Response, so the page's
                    // answer arrives asynchronously after startTask.
                    MIDWebPageNet mWebPageNet = new MIDWebPageNet(MIDBaseDataCollector.getInstance().getmActivity(), new MIDWebPageNet.WebPageNet_Net_callback() {

                        @Override
                        public void Response(String result) {
                            JSONObject callBackJson = new JSONObject();
                            try {
                                // A non-null result gives status "1" with ResponseData; a null
                                // result gives status "0", and because put with null drops the
                                // key, ResponseData is then absent.
                                if (result != null) {
                                    callBackJson.put("status", "1");
                                    callBackJson.put("ResponseData", result);
                                } else {
                                    callBackJson.put("status", "0");
                                    callBackJson.put("ResponseData", result);
                                }
                                Logs.i("MIDBaseSDKLog", " invokeSdkHttpRequest  callBackFunction  callBackJson ：" + callBackJson.toString());
                                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(callBackJson.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mWebPageNet.startTask(url, Method,dataValue,headers);
                } catch (JSONException e) {
                    e.printStackTrace();
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("{\"status\":\"0\"}"));
                }
            }
        });
    }

    /**
     * Parses the raw data as JSON; "eventKey" is optional and defaults to the literal string
     * "eventKey", while "event" and the "data" object are required. If either is missing nothing
     * is sent, but the page still gets "true".
     */
    private void invokeSdkReportEvent() {
        mBridgeWebView.registerHandler("invokeSdkReportEvent", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkReportEvent  start arg0 ：" + data);
                try {
                    JSONObject json = new JSONObject(data);
                    String eventKey = "eventKey";
                    if (json.has("eventKey")) {
                        eventKey = json.getString("eventKey");
                    }
                    String event = json.getString("event");
                    JSONObject dataObj = json.getJSONObject("data");

                    MIDStatisticsEntry.getInstance().sendGameInfoLog(event,eventKey,MIDSDKUtils.JsonObjectToHashMap(dataObj));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * Returns the network header map as a flat JSON object only while the current page is on the
     * notice's host; on any other host the map is empty, so the reply is the encoded form of "{}".
     */
    private void invokeSdkGetHttpRequestHeader() {
        mBridgeWebView.registerHandler("invokeSdkGetHttpRequestHeader", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetHttpRequestHeader  start arg0 ：" + data);
                JSONObject callBackJson = new JSONObject();
                try {
                    HashMap<String,String> map = isNoticeHost() ? MIDBaseDataCollector.getInstance().getNetHeader(null) : new HashMap<String, String>();
                    Set<Map.Entry<String, String>> entrySet =  map.entrySet();
                    Iterator<Map.Entry<String, String>> it = entrySet.iterator();

                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        callBackJson.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(callBackJson.toString()));
            }
        });
    }


    /**
     * Converts the collector's user info with JSpraseToBaseInfo and sends the resulting text,
     * encoded, as the reply.
     */
    protected void invokeSdkGetCurrentUser() {
        mBridgeWebView.registerHandler("invokeSdkGetCurrentUser", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String userinfo = MIDAccountWebview.JSpraseToBaseInfo(MIDBaseDataCollector.getInstance().getUserInfo()).toString();
                Logs.i("MIDBaseSDKLog", "invokeSdkGetCurrentUser  userinfo = " + userinfo);
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(userinfo));
            }

        });
    }

    /**
     * Replies with activateCode and activateTokenId from the init data; a null value drops its
     * key, so the reply can be "{}".
     */
    protected void invokeSdkGetActivateInfo() {
        mBridgeWebView.registerHandler("invokeSdkGetActivateInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject callBackJson = new JSONObject();
                try {
                    callBackJson.put("activateCode",MIDBaseDataCollector.getInstance().getNetInitData().getActivateCode());
                    callBackJson.put("activateTokenId",MIDBaseDataCollector.getInstance().getNetInitData().getActivateTokenId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(callBackJson.toString()));
            }

        });
    }

    /**
     * Hides the keyboard only when isActive() is true; the reply is "true" in both cases.
     */
    protected void invokeSdkCloseKeyboard() {
        mBridgeWebView.registerHandler("invokeSdkCloseKeyboard", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                InputMethodManager imm = ((InputMethodManager) mBridgeWebView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mBridgeWebView.getApplicationWindowToken(), 0);
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }

        });
    }

    /**
     * Forces the keyboard open only when isActive() reports false; if it is already active nothing
     * changes, and the reply is "true" either way.
     */
    protected void invokeSdkOPenKeyboard() {
        mBridgeWebView.registerHandler("invokeSdkOPenKeyboard", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                InputMethodManager imm = ((InputMethodManager) mBridgeWebView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));

                if (!imm.isActive()) {
                    imm.showSoftInput(mBridgeWebView, InputMethodManager.SHOW_FORCED);
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }

        });
    }

    /**
     * Clears the WebView's stored data and the cache files, cookies and databases on disk, then
     * replies "true".
     */
    protected void invokeSdkClearAppcache() {
        mBridgeWebView.registerHandler("invokeSdkClearAppcache", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                clearWebViewCache();
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }

        });
    }

    /**
     * Expects decoded JSON with "url", "closeCurrentWebview" and "navbarView", all required. For
     * example {"url":"…","closeCurrentWebview":"1","navbarView":"0"} closes this dialog first and
     * then opens the URL with the tab flag false. Any exception along the way, including a missing
     * key, produces the reply "false".
     */
    protected void invokeSdkOpenWebview() {
        mBridgeWebView.registerHandler("invokeSdkOpenWebview", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction arg1) {
                String data = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkOpenWebview arg0 = " + data);

                try {
                    JSONObject json = new JSONObject(data);
                    // The one-argument URLDecoder.decode uses the platform default charset.
                    String websiteurl = URLDecoder.decode(json.getString("url"));
                    String closeTag = json.getString("closeCurrentWebview");
                    String navBarViewTag = json.getString("navbarView");
                    // Only the exact string "1" closes the dialog; any other value keeps it open
                    // beneath the new view.
                    if (closeTag.equals("1")) {
                    /*
                    先关闭当前
                     */
                        closeDialog(null);
                    }
                    // Any navbarView value other than "0" turns the tab flag on.
                    boolean tabflag = (!navBarViewTag.equals("0")) ? true : false;
                    Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkOpenWebview webUrl = " + websiteurl + ", tabflag=" + tabflag);

                    // The URL is passed to MIDWebViewEntry.OpenSpecificWebView together with the
                    // tab flag.
                    MIDWebViewEntry.getInstance().OpenSpecificWebView(websiteurl,tabflag);

                    arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                } catch (Exception e) {
                    Logs.e("MIDBaseSDKLog", "MIDJsWebviewBase  e=" + e);
                    String backdata = MIDSDKUtils.WebViewDataEnCode("false");
                    arg1.onCallBack(backdata);
                }

            }

        });
    }

    /**
     * clearCache(true) also removes the on-disk cache; the calls after it clear history, form
     * data, focus, find matches and SSL choices held by this WebView, and the file sweep runs
     * last.
     */
    private void clearWebViewCache() {

            /*清理Webview缓存数据库*/
        mBridgeWebView.clearCache(true);
        mBridgeWebView.clearHistory();
        mBridgeWebView.clearFormData();

        mBridgeWebView.clearDisappearingChildren();
        mBridgeWebView.clearFocus();
        mBridgeWebView.clearMatches();

        mBridgeWebView.clearSslPreferences();

        clearWebviewCacheFile();
    }

    /** True when the page shown is on the notice's own host: only its pages get headers and requests. */
    private boolean isNoticeHost() {
        // The check reads getUrl() at call time, so whether a bridge request passes depends on the
        // page showing when the message arrives, not on the page that first opened.
        return mBridgeWebView != null && MIDSDKUtils.isSameHost(mBridgeWebView.getUrl(), mNoticeUrl);
    }

    /**
     * Deletes the "WebView" folder under the cache directory, the cookies, two named databases,
     * the "webviewCache" folder set up in initWebview and the app's "webview" directory.
     */
    private void clearWebviewCacheFile() {
        deleteFile(new File(mContext.getCacheDir(), "WebView"));
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later both cookie removals run asynchronously with no callback; older
            // versions sync the cookie store around a blocking removeAllCookie.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mContext);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieSyncManager.stopSync();
        }
        try {
            // deleteDatabase returns false for a database that does not exist, so missing
            // databases are passed over without reaching the catch.
            mContext.deleteDatabase("webview.db");
            mContext.deleteDatabase("webviewCache.db");

        } catch (Exception e) {
            e.printStackTrace();
        }

        String cacheDir = mContext.getCacheDir().getAbsolutePath() + "/webviewCache";
        File file2 = new File(cacheDir);
        deleteFile(file2);
        // getDir creates the directory when it does not exist, so this call may create it just
        // before it is deleted.
        File file3 = mContext.getApplicationContext().getDir("webview", 0);
        deleteFile(file3);
    }

    /**
     * Deletes depth-first: each directory's children are removed before the directory itself,
     * since File.delete fails on a non-empty directory. A path that does not exist is only logged.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    Logs.i("MIDBaseSDKLog", "BridgeWebViewClient webviewCacheDir deleteFiledeleteFile i  == " + i + " path = " + files[i].getAbsolutePath());
                    deleteFile(files[i]);
                }
            }
            // For a plain file this is a second delete after the one above, by which point the
            // file is already gone.
            file.delete();
        } else {
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient webviewCacheDir deleteFile exists ");
        }
    }

    /**
     * Opens the asset by path from the collector's activity, sizes the buffer by available() and
     * fills it with a single read, then returns that buffer as Base64 text. Any exception yields
     * an empty string, and the stream is closed in finally on every path.
     */
    public String getFile_Assets_Base64(String path) {
        InputStream is = null;
        try {
            is = MIDBaseDataCollector.getInstance().getmActivity().getAssets().open(path);
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            return new String(Base64.encodeBase64(buffer), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    /**
     * Asks the page through its "pageBack" handler; only a decoded reply of exactly "false" closes
     * the dialog, and any other reply leaves it open. The method returns true straight away,
     * before the page has answered.
     */
    protected boolean pageBack() {
        Logs.i("MIDBaseSDKLog", "pageBack  start");
        mBridgeWebView.callHandler("pageBack", "", new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
                String Backdata = MIDSDKUtils.WebViewDataDeCode(data);

                Logs.i("MIDBaseSDKLog", "pageInit CallBackFunction  == " + Backdata);

                if (Backdata.equals("false")) {
                    closeDialog(null);
                }

            }
        });
        return true;
    }


    /**
     * Back on key-up runs pageBack, and back is consumed for every other action, so the dialog's
     * default back handling never runs. Menu and search are consumed on up, down and multiple;
     * enter is consumed only on key-up. All other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDBaseSDKLog", " webviewbase dispatchKeyEvent  event.getKeyCode() = " + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                pageBack();
                return true;
            }


            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
            //enter按下
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Logs.i("MIDBaseSDKLog", "dispatchKeyEvent  按下了");
                return true;
            }

        } else if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            // Consuming back on down keeps the default dialog behaviour from acting before the
            // key-up reaches pageBack.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }

        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * A width of zero or less falls back to the view's current width. Height is width * ratioh /
     * ratiow, truncated to int: width 300 with ratio 16:9 gives 2700 / 16 = 168.75, so 168. A view
     * without layout params is left unchanged.
     */
    public static void setWidthHeightWithRatio(View vg,int width,int ratiow,float ratioh) {

        if (width<=0){
            width = vg.getWidth();
        }
        float height = (width*ratioh)/ratiow;

        ViewGroup.LayoutParams layoutParams = vg.getLayoutParams();
        Logs.i("MIDBaseSDKLog", " setWidthHeightWithRatio width = "+width +" height = "+height+" layoutParams = "+layoutParams);
        if (layoutParams != null) {
            layoutParams.height =  (int) height ;
            layoutParams.width = width;
            vg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Splits on the literal "event=openurl|" and uses only the text after the first marker,
     * URL-decoded as UTF-8 and parsed as JSON with "url" and "type". Type "2" opens the in-app
     * browser, "3" the external browser, and "4" closes this dialog and hands the URL to the
     * listener; other types do nothing.
     */
    private void openUrlAnalysis(String geturl) {
        Logs.i("MIDBaseSDKLog", " openUrlAnalysis  url == " + geturl);
        // The pipe is escaped because split takes a regex; a URL that has "event=openurl" with no
        // pipe after it splits into one piece and returns here.
        String[] list = geturl.split("event=openurl\\|");
        if (list.length < 2) {
            return;
        }
        try {
            String Opendetail = URLDecoder.decode(list[1], "UTF-8");

            Logs.i("MIDBaseSDKLog", " openUrlAnalysis Opendetail = " + Opendetail);

            JSONObject json = new JSONObject(Opendetail);
            String gameDesUrl =  json.getString("url");
            String type = json.getString("type");
            Logs.i("MIDBaseSDKLog", " analysisUrlData gameDesUrl = "+gameDesUrl);
            // Example: a decoded payload of {"url":"x","type":"4"} ends in closeDialog("x"), so
            // the listener receives "x".
            if (type.equals("2")) {
                showSpecifyWebview(gameDesUrl);
            } else if (type.equals("3")) {
                MIDSDKUtils.openBrower(gameDesUrl);
            } else if (type.equals("4")) {
                closeDialog(gameDesUrl);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开应用内浏览器
     */
    private void showSpecifyWebview(String url) {

        // Each call builds a new browser view and replaces the field, which keeps only the most
        // recent one.
        mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), true, mClose_callback);
        mMIDSpecifyingWebView.show_webview(url,null);
    }

    /**
     * Closing the in-app browser only logs; this dialog stays open and its state does not change.
     */
    private MIDJsWebviewBase.MID_Webview_Base_Close_callback mClose_callback = new MIDJsWebviewBase.MID_Webview_Base_Close_callback() {
        @Override
        public void Close_Webview() {
            Logs.i("MIDBaseSDKLog", "MIDBaseNativeNoticeDetiles MID_Webview_Base_Close_callback Close_Webview ");
        }
    };

    /**
     * isPageStart pairs each onPageStarted with one onPageFinished, so pageInit runs once per
     * started page even if onPageFinished fires more than once.
     */
    private class MIDBridgeWebViewClient extends WebViewClient {
        private boolean isPageStart = false;
        /**
         * Both branches cancel the load, stop the loader and close the dialog; the oversea branch
         * calls the default handler first, which also cancels.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (MIDBaseDataCollector.getInstance().isMIDBaseIsOversea()) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
                MIDLoading.stop_Loading();
                closeDialog( null);
            } else {
                handler.cancel();
                MIDLoading.stop_Loading();
                closeDialog( null);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Once the dialog has been torn down, every navigation is claimed so nothing more
            // loads.
            if (mBridgeWebView == null || view == null) {
                return true;
            }

            // Null, http and https URLs go to the default handling, so the WebView loads them
            // itself.
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    // With component and selector cleared and BROWSABLE added, the intent can only
                    // be matched through its action, data and categories.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);

                } catch (URISyntaxException | ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                Logs.i("MIDBaseSDKLog", "需要打开deeplink 连接");
                try {
                    // Any other scheme is tried as an ACTION_VIEW deep link; when no activity
                    // resolves it, the intent is pointed at a fixed browser activity class and
                    // started anyway.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()) != null) {
                        Logs.i("MIDBaseSDKLog", "尝试打开deeplink 连接");
                        MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);
                    } else {
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mBridgeWebView == null || view == null) return;
            Logs.i("MIDBaseSDKLog", "MIDBaseNativeNoticeView BridgeWebViewClient onPageStarted, url == " + url);
            // Resetting here lets onPageFinished call pageInit again for this page.
            isPageStart = false;
            MIDLoading.show_Loading(mContext,MIDRhelperUtil.getString(mContext,"midbase_tip_loading"),false);

            if (url.indexOf("event=close") != -1) {
                closeDialog( null);
            }else if (url.indexOf("event=openurl") != -1){
                openUrlAnalysis(url);
            }else if (url.indexOf("exit://") != -1) {
                closeDialog( null);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logs.i("MIDBaseSDKLog", "MIDBaseNativeNoticeView start BridgeWebViewClient onPageFinished, url == " + url);
            if (mBridgeWebView != null) {
                mBridgeWebView.loadUrl("javascript:( function () { var resultSrc = ''; try {resultSrc = document.querySelector('meta[name=\"oppage-usetype\"]').getAttribute('content');}catch(e){ resultSrc = ''; } window.MIDBase_Meta.MetaCallback(resultSrc); })()");
            }
            // The software layer from initWebview is replaced with hardware once a page has
            // finished.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            super.onPageFinished(view, url);
            // The closed check comes after the script injection and layer change, so those two
            // still run on a closed dialog.
            if (isClose) {
                return;
            }
            if (!isPageStart) {
                callJS_pageInit();
                isPageStart = true;
            }
            Logs.i("MIDBaseSDKLog", "MIDBaseNativeNoticeView  BridgeWebViewClient onPageFinished, url == " + url);

            if (url.startsWith("file://") && url.indexOf("event=close") != -1) {
                closeDialog(null);
            }

            // new Handler() binds to the looper of the calling thread, so the loader stop runs
            // there 2 ms later.
            Handler handler=new Handler();
            //设置线程在多少毫秒以后执行
            handler.postDelayed(new Runnable(){
                public void run() {
                   //关闭加载框
                    MIDLoading.stop_Loading();
                }
            },2);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient onReceivedError, errorCode =  " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
            // With start type 1, any error code other than -10 loads the bundled error page with
            // the locale id as a query parameter, and -10 closes. Every other start type closes:
            // type 1 with code -2 shows the error page, type 2 with the same code closes.
            if (startType == 1){
                if (errorCode != -10){
                    //加载本地错误页面
                    view.loadUrl("file:///android_asset/obsatia_html/midsdk_error.html" + "?localeId=" +MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId());
                }else {
                    closeDialog(null);
                }
            }else {
                closeDialog(null);
            }
            // The debug event is sent on every error path, after the error page has been loaded or
            // the dialog closed.
            MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdkclient_loginnotice_fail", "登录公告异常", "公告", "公告", "公告展示异常 onReceivedError errorCode:"+errorCode+",description:"+description+",failingUrl:"+failingUrl);
        }

        /**
         * HTTP error statuses are only logged; the page keeps showing whatever the server
         * returned.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient onReceivedHttpError, errorCode = " + request.getMethod() + " he = " + request.getRequestHeaders() + " description = " + errorResponse.getReasonPhrase() + " ,getEncoding = " + errorResponse.getEncoding() + " getMimeType = " + errorResponse.getMimeType() + " ,code =" + errorResponse.getStatusCode() + " failingUrl = " + view.getUrl());
        }
    }

    /**
     * Uses the header's user locale when it is non-empty and otherwise falls back to
     * MIDSDKUtils.getLocale().
     */
    private String getCurrentLocale() {
        if (MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getHeaderUserLocale())) {
            return MIDSDKUtils.getLocale();
        }
        return MIDBaseDataCollector.getInstance().getHeaderUserLocale();
    }

    /**
     * NoticeClose receives the start type given to show() and the data from closeDialog, which is
     * null except after an open-url type "4" close, where it is the target URL.
     */
    public interface SDKNoticeListener {
        /**
         * listener
         */
        public void NoticeClose(int From, String data);
    }
}
