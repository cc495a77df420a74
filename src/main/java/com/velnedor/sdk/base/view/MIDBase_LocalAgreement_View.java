/*
 * Shows a full-screen dialog whose bridge-enabled WebView loads a privacy-agreement page and lets
 * the page's script call native code. On first show, init builds the layout, then init_webview
 * applies settings, adds a JavaScript interface and registers named bridge handlers; show_webview
 * then loads the URL with the header map from getNetHeader. When each page finishes,
 * MIDBridgeWebViewClient injects a script that reports a meta tag through MetaCallback, and calls
 * callJS_pageInit once per load to push SDK, user, game and device data to the page. Handlers such
 * as invokeSdkPrivacySettingSet store the consent in shared preferences and report acceptance
 * through OnClickListener_Agreement, and closeDialog tears the dialog down and restores the
 * floating view. The client callbacks, the handlers and key dispatch share mWebView, isError and
 * isMIDSDK_Web.
 */
package com.velnedor.sdk.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.jswebview.MIDWebViewEntry;
import com.velnedor.sdk.base.opservice.MIDOpServiceUpdateImageModel;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.BridgeWebView;
import com.velnedor.utils.jsbridge.CallBackFunction;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

/**
 * Dialog that needs a context and a theme resource; callers either pass a close callback to the
 * constructor or set it later, then call show_webview, which shows the dialog and so runs onCreate
 * and init before the URL is loaded.
 */
public class MIDBase_LocalAgreement_View extends Dialog {
    /**
     * 60000 milliseconds, i.e. one minute.
     */
    private static final long WebviewCleanCacheTime = 60000;
    private Context mContext;
    /**
     * Set by init, set to null in onStop and re-bound in onStart, which is why most asynchronous
     * callbacks below check it for null before use.
     */
    public BridgeWebView mWebView;
    protected LinearLayout mBaseLayout;
    protected ImageView mClosebtn;

    /**
     * Chooses what the back key does: true makes dispatchKeyEvent ask the page through pageBack,
     * false closes the dialog directly; MetaCallback sets it from the loaded page's meta tag.
     */
    protected boolean isMIDSDK_Web = true;
    /**
     * Set by onReceivedError and cleared at the start of every new page load; while it is true,
     * MetaCallback ignores what the error page reports.
     */
    protected boolean isError = false;
    /**
     * Pending single-file result target for pre-Lollipop file choosers; afterFileChooseGoing
     * clears it after delivering one value.
     */
    private ValueCallback<Uri> mUploadCallbackForLowApi;
    /**
     * Pending multi-file result target used on Lollipop and later; like the single-file one, it
     * receives at most one result.
     */
    private ValueCallback<Uri[]> mUploadCallbackForHighApi;
    protected RelativeLayout mcloselayout;
    protected Activity mActivity;
    /**
     * True from show_webview until closeDialog runs.
     */
    protected boolean isWebviewBaseOpen = false;
    /*webview 关闭的回调接口*/
    protected MID_Webview_Base_Close_callback mClose_callback;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog. Message 1
     * reports a crash-page event with the current URL, then wipes every WebView cache and re-runs
     * init_webview, which also registers all bridge handlers again.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Logs.i("MIDBaseSDKLog","pageInit mHandler mHandler 清楚缓存 ");
                MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdk-crash-page", "页面显示异常", "页面",
                        "页面", " 页面打开报错，打开了错误页面。 failingUrl:"+ (mWebView != null ?mWebView.getUrl():""));
                if (null != mWebView) {
                    clearWebViewCache();
                    init_webview();
                }
            }
        }
    };
    /**
     * Stored by show_webview; the code here only ever calls it with true, when the user accepts or
     * when the local error page is closed.
     */
    private OnClickListener_Agreement mOnClickListener_Agreement;
    /**
     * Overridable hook for the close button and for the back key on non-SDK pages; the default
     * simply closes the dialog.
     */
    protected void closeBtnOnClick() {
        closeDialog();
    }

    /**
     * Result listener for the agreement flow; isAgree is true in every call made from this class.
     */
    public interface OnClickListener_Agreement{
        void onClickConfirm(boolean isAgree);
    }
    /**
     * Notified by closeDialog after the dialog has been dismissed.
     */
    public static interface MID_Webview_Base_Close_callback {
        public void Close_Webview();
    }

    /**
     * Constructor without a close callback; one can be attached later with
     * setWebview_Base_Close_callback.
     */
    public MIDBase_LocalAgreement_View(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Constructor that also stores the callback closeDialog calls after dismissing.
     */
    public MIDBase_LocalAgreement_View(Context context, int themeResId, MID_Webview_Base_Close_callback callback) {
        super(context, themeResId);
        mContext = context;
        mClose_callback = callback;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dialog.onCreate runs the first time the dialog is shown, so init happens on the first
        // show_webview call, before that method reaches loadUrl.
        init();

    }
    public void setWebview_Base_Close_callback(MID_Webview_Base_Close_callback callback) {
        mClose_callback = callback;
    }

    /**
     * Builds the window and views. requestWindowFeature has to come before setContentView or
     * Android throws, and every view ID is looked up by resource name because the layout is
     * resolved at run time through MIDRhelperUtil.
     */
    public void init() {
        // Hides the SDK floating button while the dialog is up; closeDialog shows it again.
        MIDBaseFloatManager.getInstance().gone();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MIDSDKUtils.windowsFullscreen(getWindow());
        int baseViewResId = MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_ui_baseview_webview");
        setContentView(baseViewResId);
        int baselayoutResId = MIDRhelperUtil.getIdResIDByName(mContext, "midbase_baseview_baselayout");
        mBaseLayout = (LinearLayout) findViewById(baselayoutResId);

        int closebtnResId = MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview_closebtn");
        mClosebtn = (ImageView) findViewById(closebtnResId);
        int closelayoutResId = MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview_closelayout");
        mcloselayout = (RelativeLayout) findViewById(closelayoutResId);
        // The close bar starts hidden and is only revealed once MetaCallback reports a page that
        // is not an SDK page.
        mcloselayout.setVisibility(View.GONE);
        mClosebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBtnOnClick();
            }
        });
        int baseWebviewResId = MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview");

        mWebView = (BridgeWebView) this.findViewById(baseWebviewResId);
        // init_webview needs mWebView to be non-null, so it can only run after the view has been
        // found.
        init_webview();

    }
    /**
     * Configures the WebView and registers the script bridges. It is reached from init, from
     * onStart when the view reference was cleared, and from the handler's recovery path, so every
     * step here must be repeatable on the same view.
     */
    private void init_webview() {
        mWebView.setBackgroundColor(122);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.requestFocus(View.FOCUS_DOWN);
        // WebView timers are paused and resumed for the whole process, so this makes sure timers
        // stopped elsewhere are running again for this page.
        mWebView.resumeTimers();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A text zoom of 100 percent keeps the system font-size setting from rescaling the
            // page layout.
            mWebView.getSettings().setTextZoom(100);
        }

        // Only logs load progress; the alert, confirm and prompt overrides all defer to the
        // default WebChromeClient behaviour.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logs.i("MIDBaseSDKLog"," onProgressChanged progress:"+newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // alert 带有取消按钮的框框
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            // prompt
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };

        mWebView.setWebChromeClient(webChromeClient);
        // MIDBridgeWebViewClient drives page start and finish, error display, external links and
        // the one-time pageInit call.
        mWebView.setWebViewClient(new MIDBridgeWebViewClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // App cache and database files share one directory under the app cache dir;
        // clearWebviewCacheFile deletes the same path, so the two places must keep the same name.
        mWebView.getSettings().setAppCacheEnabled(true);
        String dir = mContext.getCacheDir().getAbsolutePath() + "/webviewCache";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        mWebView.getSettings().setAppCachePath(dir);
        mWebView.getSettings().setDatabasePath(dir);
        // 1024 * 1024 * 5 = 5,242,880 bytes, i.e. 5 MiB for the app cache.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
        mWebView.getSettings().setDatabaseEnabled(true);//开启 database storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP sub-resources, such as images,
            // instead of blocking all mixed content.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT > 18) {
            // Pages start on a software layer on API 19 and later; onPageFinished switches the
            // view to a hardware layer once loading ends.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.getSettings().setSavePassword(false);

        MID_Base_JavaScriptInterface mInterface = new MID_Base_JavaScriptInterface();
        // The name MIDBase_Meta must match window.MIDBase_Meta in the script that onPageFinished
        // injects, otherwise MetaCallback is never reached.
        mWebView.addJavascriptInterface(mInterface, "MIDBase_Meta");

        // Each call registers one named bridge handler on mWebView; the functionData list sent in
        // callJS_pageInit advertises all of these names except invokeSdkPrintConsole.
        invokeSdkEncryptData();
        invokeSdkDecodeData();
        invokeSdkNativeToast();
        invokeSdkCloseWebiew();
        invokeSdkQuitApp();
        invokeSdkClearAppcache();
        invokeSdkPageLoadNotify();
        invokeSdkPrintConsole();
        invokeSdkGetStaticSource();
        invokeSdkOpenWebview();
        invokeSdkPrivacySetNotify();
        invokeSdkPrivacySettingSet();
        invokeSdkGetPromptInfo();
        invokeSdkUbiPrivacySettingGet();
        invokeSdkUbiPrivacySettingSet();
        invokeSdkPrivacySettingGet();
        invokeSdkReportEvent();
    }

    /**
     * Entry point for callers. show() comes first because it triggers onCreate and init, which
     * create and configure mWebView before loadUrl at the end uses it.
     */
    public void show_webview(String uRLString,OnClickListener_Agreement listener) {
        Logs.fi("MIDBaseSDKLog", " show_webview start URL = " + uRLString);
        this.show();
        mOnClickListener_Agreement = listener;

        // Applies the user's chosen locale to the host activity before the loading text is looked
        // up, so the spinner text is shown in that language.
        if(MIDBaseDataCollector.getInstance().getmUserLocale() != null){
            MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
        }
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
                MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
        // Touches outside the dialog must not dismiss it; closing goes through closeDialog only.
        this.setCanceledOnTouchOutside(false);
        MIDBaseFloatManager.getInstance().gone(true);
        isWebviewBaseOpen = true;
        Logs.i("MIDBaseSDKLog"," show_webview URL = "+uRLString);
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_loadh5url", "打开H5页面",
                "其他", "其他", "打开隐私协议 url:"+uRLString);
        // The header map from getNetHeader is sent as extra HTTP request headers with the first
        // page request.
        this.mWebView.loadUrl(uRLString,getNetHeader());

    }

    /**
     * After onStop has cleared mWebView, showing the dialog again re-binds the same view from the
     * layout and re-applies all settings and handlers; the URL is not reloaded here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mWebView == null) {
            mWebView = (BridgeWebView) this.findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview"));
            init_webview();
        }
    }

    @Override
    protected void onStop() {
        // System.gc only hints to the runtime; the reference is then cleared so that later
        // callbacks, which check for null, do nothing.
        System.gc();
        super.onStop();
        if (mWebView != null) {
            mWebView = null;
        }
    }

    /**
     * Swallows the back, search and menu keys so Dialog's default cancel never fires. On key-up,
     * back asks the page via pageBack when isMIDSDK_Web is true and closes otherwise; enter is
     * consumed on key-up only. For key-down or repeat events, back, search and menu are consumed;
     * any other action consumes only back.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDBaseSDKLog"," webviewbase dispatchKeyEvent  event.getKeyCode() = "+event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (isMIDSDK_Web) {
                    pageBack();
                } else {
                    this.closeBtnOnClick();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                Logs.i("MIDBaseSDKLog", "dispatchKeyEvent  按下了" );
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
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
     * Shared teardown, reached from the close button, the back key, bridge handlers and URL
     * markers. If the page being closed is the bundled error page, the listener receives true so
     * the caller's flow continues as if the agreement had been accepted. The dialog is then
     * dismissed before the close callback, image-model cleanup, float-button restore and loading
     * stop run.
     */
    protected void closeDialog() {
        Logs.i("MIDBaseSDKLog"," invokeSdkCloseWebiewinvokeSdkCloseWebiew ");
        if(mWebView != null){
            String url = mWebView.getUrl();
            Logs.i("MIDBaseSDKLog"," invokeSdkCloseWebiewinvokeSdkCloseWebiew url:"+url);
            // Prefix match, so the local error page still counts when query parameters follow its
            // path.
            if(url != null && url.startsWith("file:///android_asset/obsatia_html/midsdk_error.html")){

                Logs.i("MIDBaseSDKLog"," 当前关闭的是本地错误页面， 通知继续进行下一步，跳过协议 ");
                if(mOnClickListener_Agreement != null){
                    mOnClickListener_Agreement.onClickConfirm(true);
                }
            }
        }
        isWebviewBaseOpen = false;
        this.dismiss();
        if (null != mClose_callback) {
            mClose_callback.Close_Webview();
        }
        MIDOpServiceUpdateImageModel.getInstance().cleanUpdateImageModel();
        MIDBaseFloatManager.getInstance().show(false);
        MIDLoading.stop_Loading();

    }

    /**
     * Lets the page close this dialog; the handler never replies to the page.
     */
    protected void invokeSdkCloseWebiew() {
        mWebView.registerHandler("invokeSdkCloseWebiew", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction arg1) {
                Logs.i("MIDBaseSDKLog"," invokeSdkCloseWebiew ");
                closeDialog();
            }
        });
    }


    /**
     * Decodes the page's payload with WebViewDataDeCode, passes it to EncryptToDESFromKey and
     * encodes the result for the bridge. An empty payload gets a plain empty string back, not an
     * encoded one.
     */
    protected void invokeSdkEncryptData() {
        mWebView.registerHandler("invokeSdkEncryptData", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction arg1) {
                String jsData = MIDSDKUtils.WebViewDataDeCode(arg0);
                if (MIDSDKUtils.isEmpty(jsData)) {
                    arg1.onCallBack("");
                } else {
                    arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(MIDSDKUtils.EncryptToDESFromKey(jsData)));
                }
            }
        });
    }

    /**
     * Reverse of invokeSdkEncryptData. The reply is always passed through WebViewDataEnCode, even
     * when the input was empty and data stays "".
     */
    protected void invokeSdkDecodeData() {
        mWebView.registerHandler("invokeSdkDecodeData", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction arg1) {
                String jsData = MIDSDKUtils.WebViewDataDeCode(arg0);
                String data = "";
                if (!MIDSDKUtils.isEmpty(jsData)) {
                    data = MIDSDKUtils.DecryptByDESFromKey(jsData);
                }
                arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(data));
            }
        });
    }

    /**
     * Shows the decoded text as a short toast on the host activity and always replies with the
     * encoded string "true".
     */
    protected void invokeSdkNativeToast() {
        mWebView.registerHandler("invokeSdkNativeToast", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction arg1) {
                String jsData = MIDSDKUtils.WebViewDataDeCode(arg0);
                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), jsData, Toast.LENGTH_SHORT);
                arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * Lets the page wipe WebView caches, cookies and cache directories through clearWebViewCache;
     * always replies with the encoded "true".
     */
    protected void invokeSdkClearAppcache() {
        mWebView.registerHandler("invokeSdkClearAppcache", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction arg1) {
                clearWebViewCache();
                arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });

    }


    /**
     * Builds one JSON object with sdkData, userData, gameData, deviceData, initData, cpuInfo,
     * deviceAndroidId, loginResultData and functionData sections and sends it, encoded, to the
     * page's pageInit handler. If a JSONException or NameNotFoundException is thrown partway, the
     * sections built so far are still sent and the rest are missing.
     */
    protected void callJS_pageInit() {

        Logs.i("MIDBaseSDKLog", "  MIDDelSensitiveInfoWebView  callJS_pageInit ");
        // Most string fields are copied from the same header map that is sent with page requests,
        // so the page sees the same values the server received.
        HashMap<String, String> webheader = getNetHeader();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectsdkData = new JSONObject();
        JSONObject jsonObjectuserData = new JSONObject();
        JSONObject jsonObjectgameData = new JSONObject();
        JSONObject jsonObjectdeviceData = new JSONObject();
        JSONObject jsonObjectproperties = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObjectloginResultData = new JSONObject();
        try {
            // The app's display label becomes gameData.gameName; if the package cannot be found,
            // the catch skips every section below.
            String lable = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager().getPackageInfo(MIDBaseDataCollector.getInstance().getmActivity().getPackageName(), 0).applicationInfo
                    .loadLabel(MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()).toString();
            /*----------sdkData SDK数据----------------*/
            jsonObjectsdkData.put("devicePlatformId", "0");
            jsonObjectsdkData.put("opid", webheader.get("opid"));
            // The page field is named advertising while the header key is advertising_id.
            jsonObjectsdkData.put("advertising", webheader.get("advertising_id"));
            jsonObjectsdkData.put("oService", webheader.get("oService"));
            jsonObjectsdkData.put("deviceGroupId", webheader.get("deviceGroupId"));
            jsonObjectsdkData.put("localeId", webheader.get("localeId"));
            jsonObjectsdkData.put("oChannel", webheader.get("oChannel"));
            jsonObjectsdkData.put("version", webheader.get("version"));
            jsonObjectsdkData.put("gameType", webheader.get("gameType"));
            // URL fields go through getNotNull, while pushServerUrl and identityAuthUrl further
            // down are put as returned, and org.json drops a key whose value is null.
            jsonObjectsdkData.put("ucenterEntryUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl()));
            jsonObjectsdkData.put("ucenterCoreUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCoreUrl()));
            jsonObjectsdkData.put("bcenterUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl()));
            jsonObjectsdkData.put("statisUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getStatisticsUrl()));
            jsonObjectsdkData.put("sdkLogSwitch", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getLogSwitch()));
            jsonObjectsdkData.put("actionId", "01");
            // Header user locale when one is set, otherwise the device locale, via
            // getCurrentLocale.
            jsonObjectsdkData.put("nativeLanguage", getCurrentLocale());
            //portrait：竖屏，landscape：横屏
            jsonObjectsdkData.put("screenOrientation", MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity()) ? "landscape" : "portrait");
            jsonObjectsdkData.put("pushServerUrl", MIDBaseDataCollector.getInstance().getNetInitData().getPushServerUrl());
            jsonObjectsdkData.put("identityAuthUrl", MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl());
            // Tells the page whether native logging is turned on.
            jsonObjectsdkData.put("debug", Logs.isShowLog);
            jsonObjectsdkData.put("forceBindUIShowSwitch", MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeSwitch());
            jsonObjectsdkData.put("sandBoxSwitch", MIDBaseDataCollector.getInstance().getNetInitData().getSandBoxSwitch());
            jsonObjectsdkData.put("forceIdentityAuthBindSwitch", String.valueOf(MIDBaseDataCollector.getInstance().getNetInitData().getPayIdentityAuth()));
            jsonObjectsdkData.put("promptNotistyle", String.valueOf(MIDBaseDataCollector.getInstance().getLocalInitData().getPromptNotistyle()));
            jsonObject.put("sdkData", jsonObjectsdkData);

            /*----------userData用户数据--------------*/
            jsonObjectuserData.put("sessionId", webheader.get("sessionId"));
            jsonObjectuserData.put("oUser", webheader.get("oUser"));
            jsonObjectuserData.put("userName", webheader.get("userName"));
            jsonObjectuserData.put("palmId", webheader.get("palmId"));
            jsonObjectuserData.put("userPhone", webheader.get("userPhone"));
            jsonObjectuserData.put("userEmail", webheader.get("userEmail"));
            jsonObjectuserData.put("currentUserLoginType", MIDBaseDataCollector.getInstance().getCurrentUserLoginType());
            // Both user-info fields are only added when user info exists; with no user info they
            // are absent from userData.
            if(MIDBaseDataCollector.getInstance().getUserInfo() != null){
                jsonObjectuserData.put("loginForceBindUIShowSwitch", MIDBaseDataCollector.getInstance().getUserInfo().getSpeedyLoginforceBindUIShowSwitch());
            }
            if(MIDBaseDataCollector.getInstance().getUserInfo() != null) {
                jsonObjectuserData.put("bindChannelIds", MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId());
            }
            jsonObject.put("userData", jsonObjectuserData);

            /*----------gameData游戏数据----------------*/
            jsonObjectgameData.put("gameName", lable);
            jsonObjectgameData.put("oServer", webheader.get("oServer"));
            jsonObjectgameData.put("oRole", webheader.get("oRole"));
            // Role name is read directly from the role info, not from the header map like oRole
            // and oServer.
            jsonObjectgameData.put("oRoleName", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            jsonObject.put("gameData", jsonObjectgameData);

            /*----------deviceData设备数据----------------*/
            jsonObjectproperties.put("os.version", System.getProperty("os.version"));
            jsonObjectproperties.put("android.os.Build.VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL);
            jsonObjectproperties.put("android.os.Build.VERSION.SDK_INT", Build.VERSION.SDK_INT);
            jsonObjectproperties.put("android.os.Build.DEVICE", Build.DEVICE);
            jsonObjectproperties.put("android.os.Build.MODEL", Build.MODEL);
            jsonObjectdeviceData.put("properties", jsonObjectproperties);

            jsonObjectdeviceData.put("device",webheader.get("device"));//设备硬件信息
            jsonObjectdeviceData.put("deviceIM", webheader.get("deviceIM"));
            // Network type is read live from MIDPhoneState here, while the header map's
            // workNetType holds getHeaderValue(null).
            jsonObjectdeviceData.put("workNetType", MIDSDKUtils.getHeaderValue(MIDPhoneState.getInstance().getDeviceType(mContext)));
            jsonObjectdeviceData.put("networkSubType", "");
            jsonObjectdeviceData.put("oUa", webheader.get("oUa"));//设备硬件信息
            jsonObjectdeviceData.put("mac", MIDSDKUtils.getHeaderValue(null));
            jsonObjectdeviceData.put("idfa", "0");
            jsonObjectdeviceData.put("device_IDFV", "0");
            // The page key is deviceUniqueId, but the value comes from the header entry
            // deviceUniqueID with a capital D.
            jsonObjectdeviceData.put("deviceUniqueId", webheader.get("deviceUniqueID"));
            jsonObjectdeviceData.put("osVersion", MIDSDKUtils.getHeaderValue(null));
            jsonObjectdeviceData.put("ISEmulator", MIDSDKUtils.getHeaderValue(null));
            jsonObject.put("deviceData", jsonObjectdeviceData);

            // Passes on the init response exactly as the data collector holds it.
            jsonObject.put("initData", MIDBaseDataCollector.getInstance().getNetInitData().getInitNetRes());
            jsonObject.put("cpuInfo", "");
            jsonObject.put("deviceAndroidId", webheader.get("deviceAndroidId"));
            /*----------loginResultData用户登录结果数据----------------*/
            jsonObjectloginResultData.put("errorCode", "");
            jsonObjectloginResultData.put("errorDesc", "");
            jsonObjectloginResultData.put("status", "1");
            jsonObject.put("loginResultData", jsonObjectloginResultData);

            // Names of native functions the page may call; each matches a handler registered in
            // init_webview.
            jsonArray.put("invokeSdkEncryptData");
            jsonArray.put("invokeSdkDecodeData");
            jsonArray.put("invokeSdkNativeToast");
            jsonArray.put("invokeSdkCloseWebiew");
            jsonArray.put("invokeSdkQuitApp");
            jsonArray.put("invokeSdkClearAppcache");
            jsonArray.put("invokeSdkPageLoadNotify");
            jsonArray.put("invokeSdkGetPromptInfo");
            jsonArray.put("invokeSdkGetStaticSource");
            jsonArray.put("invokeSdkOpenWebview");
            jsonArray.put("invokeSdkUbiPrivacySettingGet");
            jsonArray.put("invokeSdkUbiPrivacySettingSet");
            jsonArray.put("invokeSdkPrivacySetNotify");
            jsonArray.put("invokeSdkPrivacySettingSet");
            jsonArray.put("invokeSdkPrivacySettingGet");
            jsonArray.put("invokeSdkReportEvent");
            jsonObject.put("functionData", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView callJS == " + e.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView callJS == " + e.toString());
        }

        Logs.i("MIDBaseSDKLog", " Init = " + jsonObject.toString());

        // onStop may have cleared mWebView while this method was building the data.
        if (null != mWebView) {
            // The reply makes the WebView visible again, which undoes the hiding done by
            // onReceivedError.
            mWebView.callHandler("pageInit", MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Logs.i("MIDBaseSDKLog", "pageInit CallBackFunction  == " + data);
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    /**
     * Lets the page handle back itself. The page replies, and only a decoded "false" closes the
     * dialog; any other reply leaves it open. The return value is always true, before the reply
     * arrives.
     */
    protected boolean pageBack() {
        mWebView.callHandler("pageBack", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", "pageBack CallBackFunction  == " + data);
                if (data.equals("false")) {
                    closeDialog();
                }
            }
        });
        return true;
    }

    /**
     * Empty hook that onPageFinished calls with the finished URL on every load, before pageInit.
     */
    protected void webviewUpdateFinished(String url) {
    }

    /**
     * Reports a failed page load that the page itself announces. status, errorType and errorInfo
     * are all required, because getString throws when one is missing and the report is then
     * skipped; a status of "false" sends the crash-page event with the current URL and errorInfo.
     * The reply is always the encoded "true".
     */
    protected void invokeSdkPageLoadNotify() {
        mWebView.registerHandler("invokeSdkPageLoadNotify", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction arg1) {
                Logs.i("MIDBaseSDKLog", "pageInit invokeSdkPageLoadNotify ");
                data = MIDSDKUtils.WebViewDataDeCode(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.getString("status");
                    jsonObject.getString("errorType");
                    String errorInfo = jsonObject.getString("errorInfo");
                    if (status.equals("false")) {
                        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdk-crash-page", "页面显示异常", "页面", "页面", " 页面打开报错，打开了错误页面。 failingUrl:"+ (mWebView != null ?mWebView.getUrl():"") +",description:"+errorInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }
    /**
     * Ignores the message and only acknowledges with the encoded "true".
     */
    protected void invokeSdkPrintConsole() {
        mWebView.registerHandler("invokeSdkPrintConsole", new BridgeHandler() {
            @Override
            public void handler(String message, CallBackFunction callbackReturn) {
                callbackReturn.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * Returns a bundled asset from the velnedor_web_file folder. A name that is absolute or has a
     * ".." segment gets an empty reply. Type "content" returns the file text via getFile_Assets,
     * and any other type returns its bytes Base64-encoded; for example name "img/a.png" with type
     * "image" reads velnedor_web_file/img/a.png.
     */
    protected void invokeSdkGetStaticSource() {
        mWebView.registerHandler("invokeSdkGetStaticSource", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction arg1) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetStaticSource arg0 = " + arg0);
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                JSONObject json = null;
                try {
                    json = new JSONObject(arg0);
                    String name = json.getString("name");
                    String type = json.getString("type");
                    String content = "";
                    if (!isAssetNameInsideFolder(name)) {
                        // Uses this class's own Base64 WebViewDataEnCode, not MIDSDKUtils', so the
                        // page must decode these replies with Base64.
                        arg1.onCallBack(WebViewDataEnCode(content));
                        return;
                    }
                    if (type.equals("content")) {
                        content = MIDSDKUtils.getFile_Assets("velnedor_web_file/" + name);
                    } else {
                        content = getFile_Assets_Base64("velnedor_web_file/" + name);
                    }
                    arg1.onCallBack(WebViewDataEnCode(content));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Opens another view from the page. type is optional and closeCurrentWebview is required. Type
     * "coffeeForum" opens a home page through MIDBaseSDK; any other type needs url and navbarView,
     * and navbarView "0" hides the tab bar while any other value shows it. closeCurrentWebview "1"
     * closes this dialog after the new view has been opened, and any exception makes the reply the
     * encoded "false".
     */
    protected void invokeSdkOpenWebview() {
        mWebView.registerHandler("invokeSdkOpenWebview", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction arg1) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", " MIDDelSensitiveInfoWebView invokeSdkOpenWebview arg0 = " + data);
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                    String type = "";
                    if(json.has("type")){
                        type = json.getString("type");
                    }
                    String closeCurrentWebview = json.getString("closeCurrentWebview");
                    if(!MIDSDKUtils.isEmpty(type) && type.equals("coffeeForum")){
                        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseOpenNaverCafeHome();
                    }else{
                        String url = json.getString("url");
                        url = URLDecoder.decode(url);
                        String navbarView = json.getString("navbarView");
                        boolean tabbar = true;
                        if (navbarView.equals("0")) {
                            tabbar = false;
                        }
                        Logs.i("MIDBaseSDKLog"," MIDDelSensitiveInfoWebView invokeSdkOpenWebview webUrl = "+url+", tabflag="+tabbar);
                        MIDWebViewEntry.getInstance().OpenSpecificWebView(url, tabbar);
                    }

                    if (closeCurrentWebview.equals("1")) {
                        closeDialog();
                    }

                    arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                } catch (Exception e) {

                    Logs.e("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView  e=" + e);
                    arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }
            }
        });
    }

    /**
     * Sends the acceptPrivacyPolicy analytics event with an empty map when status is "1". status
     * is read before the required data object, so a payload with status "1" but no data still
     * fires the event even though the catch runs. The reply is always the encoded "true".
     */
    private void invokeSdkPrivacySetNotify() {
        mWebView.registerHandler("invokeSdkPrivacySetNotify", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction arg1) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", "invokeSdkPrivacySetNotify data = " + data);
                String status = null;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    status = jsonObject.getString("status");
                    jsonObject.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!MIDSDKUtils.isEmpty(status) && status.equals("1")){
                    HashMap<String, Object> map = new HashMap<>();
                    MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("acceptPrivacyPolicy", map);
                }
                arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * Finishes the host activity and then kills the whole app process; no reply is sent because
     * the process ends.
     */
    private void invokeSdkQuitApp() {
        Logs.fi("MIDBaseSDKLog", " invokeSdkQuitApp registerHandler" );
        mWebView.registerHandler("invokeSdkQuitApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction arg1) {
                Logs.fi("MIDBaseSDKLog", " invokeSdkQuitApp invokeSdkQuitApp" );
                MIDBaseDataCollector.getInstance().getmActivity().finish();
                Process.killProcess(Process.myPid());
            }
        });
    }

    /**
     * Stores the page's consent decision. privacyVersion and privacyStatus are required, while
     * privacyLocale and privacyData are optional, with an empty object used when privacyData is
     * missing. The status is always forwarded to the channel extension, even "" after a parse
     * failure. Status "1" saves version, status and data, reports acceptance through
     * AgreementListener and the dialog listener; any other status clears the saved version and the
     * local agreement flag.
     */
    private void invokeSdkPrivacySettingSet() {
        mWebView.registerHandler("invokeSdkPrivacySettingSet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction arg1) {
                data = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", "invokeSdkPrivacySettingSet data = " + data);
                String status = "";
                String version = "";
                String locale = "";
                JSONObject jsonObject = null;
                JSONObject privacyData = null;
                try {
                    jsonObject = new JSONObject(data);
                    // Version is read before status, so a missing privacyVersion leaves status ""
                    // and the else branch runs.
                    version = jsonObject.getString("privacyVersion");
                    status = jsonObject.getString("privacyStatus");
                    if (jsonObject.has("privacyLocale")) {
                        locale = jsonObject.getString("privacyLocale");
                    }
                    if (jsonObject.has("privacyData")) {
                        privacyData = jsonObject.getJSONObject("privacyData");
                    } else {
                        privacyData = new JSONObject();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MIDChannelsManage.getInstance().Channel_Extend("MID_Extend_PrivacyData",status);
                if (status.equals("1")) {
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", version);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_status_Key", status);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_data_Key", privacyData.toString());
                    // Suffix match on the locale string: a locale ending in "12" also forwards the
                    // data through callbackUbiGDPR, while a locale where "12" appears anywhere
                    // else does not.
                    if (locale.endsWith("12")) {
                        MIDBaseDataCollector.getInstance().callbackUbiGDPR(privacyData);
                    }
                    MIDBaseUnionCallBack.AgreementListener(false, true, privacyData);
                    // This is the consent path that reports acceptance to the code that opened the
                    // dialog; closing stays with the page or the user.
                    mOnClickListener_Agreement.onClickConfirm(true);
                } else {
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "");
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", false);
                }
                Logs.i("MIDBaseSDKLog", "invokeSdkPrivacySettingSet end ");
                arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * Answers the page with one JSON object holding noticeInfo, gameUpdateInfo, promptInfo,
     * activateCode and privacyInfo. putOpt skips a key whose value is null, so missing init values
     * drop fields instead of sending nulls. Any exception makes the reply a plain empty string.
     */
    public void invokeSdkGetPromptInfo() {
        mWebView.registerHandler("invokeSdkGetPromptInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction arg1) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetPromptInfo  start ");
                try {
                    JSONObject jsonObjectALL = new JSONObject();

                    JSONObject jsonObjectcNotice = new JSONObject();
                    jsonObjectcNotice.putOpt("switch", MIDBaseDataCollector.getInstance().getNetInitData().getNoticeSwitch() + "");
                    jsonObjectcNotice.putOpt("content", MIDBaseDataCollector.getInstance().getNetInitData().getNoticeContent());

                    JSONObject jsonObjectgameUpdateInfo = new JSONObject();
                    // Fixed update info: updateType "3" with every other field empty.
                    jsonObjectgameUpdateInfo.putOpt("updateType", String.valueOf(3));
                    jsonObjectgameUpdateInfo.putOpt("version", "");
                    jsonObjectgameUpdateInfo.putOpt("versionCode", "");
                    jsonObjectgameUpdateInfo.putOpt("description", "");
                    jsonObjectgameUpdateInfo.putOpt("fileSize", "");
                    jsonObjectgameUpdateInfo.putOpt("updateUrl", "");

                    JSONObject jsonObjectPrompt = new JSONObject();
                    jsonObjectPrompt.putOpt("message", MIDBaseDataCollector.getInstance().getNetInitData().getTipExitGameText());
                    jsonObjectPrompt.putOpt("type", "0");
                    jsonObjectPrompt.putOpt("hasPromp", MIDBaseDataCollector.getInstance().getNetInitData().isTipExitGame() ? "1" : "0");

                    JSONObject jsonObjectPromptCenter = new JSONObject();
                    jsonObjectPromptCenter.putOpt("switch", String.valueOf(MIDBaseDataCollector.getInstance().getNetInitData().getActivateCodeSwitch()));
                    jsonObjectPromptCenter.putOpt("openActivateWin", String.valueOf(MIDBaseDataCollector.getInstance().getNetInitData().getOpenActivateWin()));

                    JSONObject jsonObjectPrivacyInfo = new JSONObject();
                    // privacyStatus is "1" or "0" from the collector's isOpenAgreement flag, and
                    // the version comes from the init data, not from shared preferences.
                    jsonObjectPrivacyInfo.putOpt("privacyStatus", MIDBaseDataCollector.getInstance().isOpenAgreement() ? "1" : "0");
                    jsonObjectPrivacyInfo.putOpt("privacyVersion", MIDBaseDataCollector.getInstance().getNetInitData().getAgreementVersion());

                    jsonObjectALL.put("noticeInfo", jsonObjectcNotice);
                    jsonObjectALL.put("gameUpdateInfo", jsonObjectgameUpdateInfo);
                    jsonObjectALL.put("promptInfo", jsonObjectPrompt);
                    jsonObjectALL.put("activateCode", jsonObjectPromptCenter);
                    jsonObjectALL.put("privacyInfo", jsonObjectPrivacyInfo);

                    Logs.i("MIDBaseSDKLog", "  promptInfo.toString()  = " + jsonObjectALL.toString());
                    arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObjectALL.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    arg1.onCallBack("");
                }
            }
        });
    }


    /**
     * Returns the two consent flags invokeSdkUbiPrivacySettingSet saves, each defaulting to "0". A
     * stored value that is not a String fails the cast, and the reply is then an empty string.
     */
    private void invokeSdkUbiPrivacySettingGet() {
        mWebView.registerHandler("invokeSdkUbiPrivacySettingGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction arg1) {
                Logs.i("MIDBaseSDKLog", " invokeSdkUbiPrivacySettingGet  start ");
                try {
                    JSONObject jsonObject = new JSONObject();
                    String personalizedDiscounts = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),
                            "midbase_sp_personalizedDiscounts_Key", "0");
                    String marketingPurposes = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),
                            "midbase_sp_marketingPurposes_Key", "0");
                    jsonObject.put("personalizedDiscounts", personalizedDiscounts);
                    jsonObject.put("marketingPurposes", marketingPurposes);
                    arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()));
                } catch (JSONException e) {
                    Logs.fi("MIDBaseSDKLog", " JSONException e: "+ e.getMessage());
                    arg1.onCallBack("");
                }catch (Exception e){
                    Logs.fi("MIDBaseSDKLog", " Exception e: "+ e.getMessage());
                    arg1.onCallBack("");
                }
            }
        });
    }
    /**
     * Saves the two consent flags and forwards the whole payload to callbackUbiGDPR and
     * AgreementListener. The payload is parsed as JSON directly, without WebViewDataDeCode, and a
     * missing key is stored as "0". The reply is always the encoded "true", even when parsing
     * failed.
     */
    private void invokeSdkUbiPrivacySettingSet() {
        mWebView.registerHandler("invokeSdkUbiPrivacySettingSet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction arg1) {

                Logs.i("MIDBaseSDKLog", " invokeSdkUbiPrivacySettingSet  start arg0 ："+ data);
                try {
                    JSONObject json = new JSONObject(data);
                    String personalizedDiscounts = json.has("personalizedDiscounts")?json.getString("personalizedDiscounts"):"0";
                    String marketingPurposes = json.has("marketingPurposes")?json.getString("marketingPurposes"):"0";
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_sp_personalizedDiscounts_Key", personalizedDiscounts);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_sp_marketingPurposes_Key", marketingPurposes);
                    MIDBaseDataCollector.getInstance().callbackUbiGDPR(json);
                    MIDBaseUnionCallBack.AgreementListener(false, true, json);
                } catch (JSONException e) {
                    Logs.fi("MIDBaseSDKLog", " JSONException e: "+ e.getMessage());
                }catch (Exception e){
                    Logs.fi("MIDBaseSDKLog", " Exception e: "+ e.getMessage());
                }

                arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * Returns the version, status and data that invokeSdkPrivacySettingSet stored. When the data
     * preference is still "", new JSONObject("") throws, so the reply holds version and status but
     * no privacyData.
     */
    private void invokeSdkPrivacySettingGet() {
        mWebView.registerHandler("invokeSdkPrivacySettingGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction arg1) {
                JSONObject jsonObject = new JSONObject();
                try {

                    String status = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_status_Key", "");
                    String version = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "");
                    String istGDPR = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_data_Key", "");
                    jsonObject.put("privacyVersion",version);
                    jsonObject.put("privacyStatus",status);
                    jsonObject.put("privacyData",new JSONObject(istGDPR));
                } catch (JSONException e) {
                    Logs.fi("MIDBaseSDKLog", " JSONException e: "+ e.getMessage());
                }catch (Exception e){
                    Logs.fi("MIDBaseSDKLog", " Exception e: "+ e.getMessage());
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkPrivacySettingGet  start arg0 ："+ data);
                arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonObject.toString()));
            }
        });
    }

    /**
     * Forwards a page event to statistics. The payload is parsed without WebViewDataDeCode;
     * eventKey is optional and defaults to the literal "eventKey", while event and data are
     * required and data is converted to a HashMap. The reply is always the encoded "true".
     */
    private void invokeSdkReportEvent() {
        mWebView.registerHandler("invokeSdkReportEvent", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction arg1) {
                Logs.i("MIDBaseSDKLog", " invokeSdkReportEvent  start arg0 ："+ data);
                try {
                    JSONObject json = new JSONObject(data);
                    String key= "eventKey";
                    if(json.has("eventKey")){
                        key = json.getString("eventKey");
                    }
                    String event = json.getString("event");
                    JSONObject jsonData = json.getJSONObject("data");
                    MIDStatisticsEntry.getInstance().sendGameInfoLog(event, key,  MIDSDKUtils.JsonObjectToHashMap(jsonData));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * Accepts only relative names that cannot climb out of the asset folder. "css/a.css" and
     * "a..b" pass; "/x", "\\x" and "a/../../b" fail because they are absolute or have an exact
     * ".." segment, and an empty name passes.
     */
    private static boolean isAssetNameInsideFolder(String name) {
        if (name.startsWith("/") || name.startsWith("\\")) {
            return false;
        }
        // The Java literal becomes the regex [/\\], which splits on both forward slash and
        // backslash.
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Base64 over the platform-default-charset bytes; null or empty input returns "". For example
     * "true" becomes "dHJ1ZQ==".
     */
    public String WebViewDataEnCode(String message) {
        if (!MIDSDKUtils.isEmpty(message)) {
            return new String(Base64.encodeBase64(message.getBytes()));
        }
        return "";
    }


    /**
     * Handles the local agreement page's result URL. Everything after "event=agreement|" is
     * URL-decoded as UTF-8 and parsed as JSON. Type "0" shows the agree tip toast, type "1" saves
     * agreement version "1.0.9", reports acceptance and closes the dialog, and other types do
     * nothing. For example "...event=agreement|%7B%22type%22%3A%221%22%7D" decodes to
     * {"type":"1"}.
     */
    private void openUrlAnalysis(String str) {
        Logs.i("MIDBaseSDKLog", " openUrlAnalysis  url == " + str);
        // The pipe is escaped because split takes a regex, in which a bare | means alternation.
        String[] surls = str.split("event=agreement\\|");
        try {
            String Opendetail = URLDecoder.decode(surls[1], "UTF-8");
            Logs.i("MIDBaseSDKLog", " openUrlAnalysis Opendetail = " + Opendetail);
            JSONObject jsonObject = new JSONObject(Opendetail);
            String type = jsonObject.getString("type");
            if (type.equals("0")) {
                MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_agreement_agree_tip"), Toast.LENGTH_SHORT);
                Logs.i("MIDBaseSDKLog", " type = " + type);
            } else if (type.equals("1")) {
                Logs.i("MIDBaseSDKLog", " type = " + type);
                MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "1.0.9");
                mOnClickListener_Agreement.onClickConfirm(true);
                closeDialog();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*清楚缓存*/
    private void clearWebViewCache() {
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearDisappearingChildren();
        mWebView.clearFocus();
        mWebView.clearMatches();
        mWebView.clearSslPreferences();
        clearWebviewCacheFile();
    }

    /**
     * Removes WebView data on disk: the WebView cache folder, every cookie, two WebView database
     * names, the webviewCache directory that init_webview set up and the app's private webview
     * directory.
     */
    private void clearWebviewCacheFile() {
        deleteFile(new File(mContext.getCacheDir(), "WebView"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both calls run asynchronously with no completion callback, so cookies may still
            // exist right after this returns.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            // Before Lollipop, cookie changes go through CookieSyncManager, started and stopped
            // around the removal.
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mContext);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieSyncManager.stopSync();
        }

        try {
            mContext.deleteDatabase("webview.db");
            mContext.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same path init_webview passes to setAppCachePath and setDatabasePath; init_webview
        // creates it again on its next run.
        deleteFile(new File(mContext.getCacheDir().getAbsolutePath() + "/webviewCache"));
        // getDir returns the app's private webview directory, creating it if it does not exist
        // yet, and deleteFile then removes it.
        deleteFile(mContext.getApplicationContext().getDir("webview", Context.MODE_PRIVATE));
    }

    /**
     * Depth-first delete: File.delete fails on a directory that still has entries, so children are
     * removed first and the directory itself last. A missing path is only logged.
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
            file.delete();
        } else {
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient webviewCacheDir deleteFile exists ");
        }
    }

    /**
     * Script-to-native callback that the script injected by onPageFinished calls with the content
     * of the oppage-usetype meta tag, or '' when the tag is missing.
     */
    class MID_Base_JavaScriptInterface {
        @JavascriptInterface
        public void MetaCallback(final String html) {

            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient MID_Base_JavaScriptInterface, MetaCallback == " + html + " isError : " + isError);
            if (isError) {
                return;
            }
            // JavaScript interface methods run off the UI thread, so view changes are posted to
            // the host activity's UI thread.
            MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "sdk2.0" marks an SDK page: the close bar stays hidden and back is routed to
                    // the page. Any other value, "" included, shows the close bar and makes back
                    // close the dialog.
                    if ("sdk2.0".equals(html)) {
                        mcloselayout.setVisibility(View.GONE);
                        isMIDSDK_Web = true;
                    } else {
                        Logs.i("MIDBaseSDKLog", "BridgeWebViewClient MID_Base_JavaScriptInterface, MetaCallback ==  mHandler"+mHandler);
                        mcloselayout.setVisibility(View.VISIBLE);
                        isMIDSDK_Web = false;
                    }
                }
            });
        }
    }

    /**
     * Reads a whole asset from the host activity and returns it Base64-encoded, e.g. the three
     * bytes "abc" give "YWJj". Any failure returns "", and the stream is closed in finally.
     */
    public String getFile_Assets_Base64(String name) {
        String data = "";
        InputStream in = null;
        try {
            in = MIDBaseDataCollector.getInstance().getmActivity().getAssets().open(name);
            // available() gives the buffer size and a single read fills it, so the asset is
            // expected to be available in full at once.
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            data = new String(Base64.encodeBase64(buffer), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * Keeps the pre-Lollipop callback and opens a system chooser for openable content; the pick
     * comes back through the host activity's result and then onActivityResult here.
     */
    private void openFilerChooser(ValueCallback<Uri> uploadMsg) {
        mUploadCallbackForLowApi = uploadMsg;
        MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(Intent.createChooser(getFilerChooserIntent(), "File Chooser"), 100000111);
    }

    private Intent getFilerChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * Dialog has no activity-result callback of its own, so the host must forward its results
     * here; requestCode is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        afterFileChooseGoing(resultCode, intent);
    }

    /**
     * Delivers a chooser result to whichever callback matches the API level and clears it, so each
     * pending upload receives at most one value. With no pending callback the result is dropped; a
     * cancelled pick delivers null.
     */
    private void afterFileChooseGoing(int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null == mUploadCallbackForHighApi) {
                return;
            }
            mUploadCallbackForHighApi.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mUploadCallbackForHighApi = null;
        } else {
            if (null == mUploadCallbackForLowApi) {
                return;
            }
            Uri result = data == null ? null : data.getData();
            mUploadCallbackForLowApi.onReceiveValue(result);
            mUploadCallbackForLowApi = null;
        }
    }

    /**
     * Header user locale when set, otherwise the device locale from MIDSDKUtils.getLocale.
     */
    private String getCurrentLocale() {
        String locale = MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getHeaderUserLocale()) ? MIDSDKUtils.getLocale() : MIDBaseDataCollector.getInstance().getHeaderUserLocale();
        return locale;
    }

    /**
     * One map instance reused by every getNetHeader call, so all callers hold the same object and
     * see each refresh.
     */
    private HashMap<String, String> mNetHeaderMap;

    /**
     * Refills the shared header map from the data collector each time it is called and returns it;
     * show_webview, the retry tip and callJS_pageInit all read from it. Several entries are put as
     * null, which HashMap accepts.
     */
    public HashMap<String, String> getNetHeader() {
        if (mNetHeaderMap == null) {
            mNetHeaderMap = new HashMap<String, String>();
        }
        // Pipe-joined device string: a leading "0" followed by seven more fields, the sixth of
        // which is base64-encoded before formatting.
        String uaStr = "0"
                + "|"
                + MIDSDKUtils.getHeaderValue(null)
                + "|"
                + MIDSDKUtils.getHeaderValue(null)
                + "|"
                + MIDSDKUtils.getHeaderValue(null)
                + "|"
                + MIDSDKUtils.getHeaderValue(null)
                + "|"
                + MIDSDKUtils.getHeaderValue(null)
                + "|"
                + MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(null))
                + "|"
                + MIDSDKUtils.getHeaderValue(null);

        mNetHeaderMap.put("oUa", uaStr);
        //用"|"分割，第一位表示 SDK版本号，第二位表示 游戏版本号， 第三位表示 游戏资源版本号。
        String version = MIDSDKUtils.getHeaderValue(MIDBaseConstant.SDKVER) + "|" + MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getGameInfo().getGameVersion()) + "|" + MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getGameInfo().getGameResVersion());
        mNetHeaderMap.put("version", version);
        mNetHeaderMap.put("oService", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()));
        mNetHeaderMap.put("oChannel", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()));
        mNetHeaderMap.put("opid", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getLocalInitData().getOpid()));

        // One formatted value followed by two fixed "|0" fields.
        String deviceStr = MIDSDKUtils.getHeaderValue(null)
                + "|0|0";

        mNetHeaderMap.put("device", deviceStr);
        mNetHeaderMap.put("workNetType", MIDSDKUtils.getHeaderValue(null));
        mNetHeaderMap.put("networkSubType", "");

        // User ID, V1 user ID, user name, phone, email, session token and APK MD5 are
        // base64-encoded before header formatting, while sessionId itself is sent unencoded.
        mNetHeaderMap.put("oUser", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getUserInfo().getUserID())));
        mNetHeaderMap.put("useridV1", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1())));
        mNetHeaderMap.put("palmId", "0");

        mNetHeaderMap.put("oRole", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getPlayerid()));
        mNetHeaderMap.put("oServer", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getServerid()));
        mNetHeaderMap.put("roleLevel", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getRolelevel()));
        mNetHeaderMap.put("roleVipLevel", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getViplevel()));

        mNetHeaderMap.put("actionId", "0");
        mNetHeaderMap.put("gameType", "0");
        mNetHeaderMap.put("deviceGroupId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()));
        mNetHeaderMap.put("localeId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));
        mNetHeaderMap.put("deviceIM", MIDSDKUtils.getHeaderValue(null));
        mNetHeaderMap.put("deviceSerial", MIDSDKUtils.getHeaderValue(null));

        mNetHeaderMap.put("sessionId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId()));

        mNetHeaderMap.put("oToken", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId())));
        mNetHeaderMap.put("userName", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getUserInfo().getUserName())));
        mNetHeaderMap.put("User-Agent", MIDSDKUtils.getHeaderValue(null));
        mNetHeaderMap.put("advertising_id", MIDSDKUtils.getHeaderValue(null));

        mNetHeaderMap.put("deviceUniqueID", MIDSDKUtils.getHeaderValue(null));
        mNetHeaderMap.put("userPhone", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getUserInfo().getUserPhone())));
        mNetHeaderMap.put("userEmail", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getUserInfo().getUserEmail())));
        mNetHeaderMap.put("deviceIDFV", "0");

        mNetHeaderMap.put("cpuInfo", "");
        mNetHeaderMap.put("deviceAndroidId", MIDSDKUtils.getHeaderValue(null));
        mNetHeaderMap.put("apkMd5", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getApkFileMd5())));
        mNetHeaderMap.put("signKey", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(null)));
        mNetHeaderMap.put("ISEmulator", null);
        mNetHeaderMap.put("logDeviceId", MIDSDKUtils.getLogDeviceId(MIDBaseDataCollector.getInstance().getmActivity()));

        mNetHeaderMap.put("gpuinfo", null);
        mNetHeaderMap.put("phoneinfojson", null);
        // An empty user locale still produces an olanguage entry, formatted from "".
        if (MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getHeaderUserLocale())) {
            mNetHeaderMap.put("olanguage", MIDSDKUtils.getHeaderValue(""));
        } else {
            mNetHeaderMap.put("olanguage", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getHeaderUserLocale()));
        }
        mNetHeaderMap.put("olocalcode", MIDSDKUtils.getHeaderValue(MIDSDKUtils.getLocale()));
        mNetHeaderMap.put("houstonDeviceId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getmHoustonDevicesId()));
        mNetHeaderMap.put("oaid", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getmOaid()));
        mNetHeaderMap.put("appsflyerid", "");
        mNetHeaderMap.put("deviceOAID", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getmOaid()));
        mNetHeaderMap.put("cpuabi", null);
        mNetHeaderMap.put("cpuabilist", null);

        return mNetHeaderMap;
    }
    /**
     * Sets the base layout white; before init has run, mBaseLayout is null and nothing happens.
     */
    public void setLayoutBackground() {
        if (null != mBaseLayout) {
            mBaseLayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * WebView client that owns page start and finish handling, the one-time pageInit trigger, link
     * routing and error display.
     */
    private class MIDBridgeWebViewClient extends WebViewClient {

        /**
         * Cleared on each page start and set once pageInit has been sent, so the data goes out
         * once per page load even if onPageFinished fires more than once.
         */
        private boolean isPageStart = false;
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if(MIDBaseDataCollector.getInstance().isMIDBaseIsOversea()){
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
                MIDLoading.stop_Loading();
                closeDialog();
            }else{
                handler.cancel();
            }

        }

        /**
         * Keeps http and https in the WebView and hands every other scheme to the system,
         * returning true so the WebView does not try to load it. A null view, or a cleared
         * mWebView, blocks the load.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (null == mWebView) {
                return true;
            }

            if (view == null) {
                return true;
            }
            if (url == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);
                    } catch (URISyntaxException | ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logs.i("MIDBaseSDKLog", "需要打开deeplink 连接");
                    try {
                        Uri web = Uri.parse(url);
                        // Other schemes become ACTION_VIEW intents; when nothing resolves them,
                        // the intent is aimed at the stock browser activity, and any launch
                        // failure is only printed.
                        Intent it = new Intent(Intent.ACTION_VIEW, web);
                        if (it.resolveActivity(MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()) != null) {
                            Logs.i("MIDBaseSDKLog", "尝试打开deeplink 连接");
                            MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(it, -1);
                        } else {
                            it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                            MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(it, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new load clears the error flag so MetaCallback reports from the new page are
            // honoured again.
            isError = false;
            super.onPageStarted(view, url, favicon);
            Logs.i("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView BridgeWebViewClient onPageStarted, url == " + url);
            isPageStart = false;

            // Only URLs ending in login_prompt or ucenter/privacy show the loading spinner on
            // start.
            if(url.endsWith("login_prompt") || url.endsWith("ucenter/privacy")){
                MIDLoading.show_Loading(mContext,
                        MIDRhelperUtil.getString(mContext, "midbase_tip_loading"), false);
            }
            if (url.indexOf("event=close") != -1) {
                closeDialog();
            }
            if (url.indexOf("exit://") != -1) {
                closeDialog();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logs.i("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView BridgeWebViewClient onPageFinished11, url == " + url);

            if (null != mWebView) {
                // querySelector returns null when the meta tag is missing, so reading its
                // attribute throws and the catch substitutes ''; the result is always passed to
                // MetaCallback.
                mWebView.loadUrl("javascript:( function () { var resultSrc = ''; try {resultSrc = document.querySelector('meta[name=\"oppage-usetype\"]').getAttribute('content');}catch(e){ resultSrc = ''; } window.MIDBase_Meta.MetaCallback(resultSrc); })()");
            }
            // Undoes the software layer init_webview set for API 19 and later.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            super.onPageFinished(view, url);
            webviewUpdateFinished(url);
            if (!isPageStart) {
                callJS_pageInit();
                isPageStart = true;
            }
            Logs.i("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView BridgeWebViewClient onPageFinished, url == " + url);
            if (url.startsWith("file://") && url.indexOf("event=close") != -1) {
                closeDialog();
            }
            if (url.startsWith("file://") && url.indexOf("event=agreement") != -1) {
                openUrlAnalysis(url);
            }

            // 延时1秒关闭loading界面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MIDLoading.stop_Loading();

                }
            }, 1000);
        }

        /**
         * Marks the page as failed and hides the WebView. Codes -2 and -1, the WebViewClient
         * host-lookup and unknown-error constants, also show a retry tip whose confirm reloads the
         * current URL with fresh headers and shows the view again; cancel does nothing. Other
         * codes leave the view hidden until pageInit's reply or a new load shows it.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient onReceivedError, errorCode =  " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
            isError = true;
            mWebView.setVisibility(View.GONE);
            if (errorCode == -2 ||errorCode == -1 ) {
                new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true,
                        MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_query_retry"), "",
                        MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_basewebview_loadurl_error_msg"), new MIDTip.OnTipClickListener() {
                    @Override
                    public void onClickConfirm() {
                        if (mWebView != null) {
                            mWebView.loadUrl(mWebView.getUrl(), getNetHeader());
                            mWebView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onClickCancel() {
                    }
                }).show();
            }
        }

        /**
         * HTTP error statuses are only logged; the page stays visible and no error state is set.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient onReceivedHttpError, errorCode = " + request.getMethod() + " he = " + request.getRequestHeaders() + " description = " + errorResponse.getReasonPhrase() + " ,getEncoding = " + errorResponse.getEncoding() + " getMimeType = " + errorResponse.getMimeType() + " ,code =" + errorResponse.getStatusCode() + " failingUrl = " + view.getUrl());
        }

    }

}
