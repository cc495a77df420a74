package com.velnedor.sdk.base.jswebview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.Pay.MIDPayEntry;
import com.velnedor.sdk.base.account.MIDAccountEntry;
import com.velnedor.sdk.base.account.prompt.MIDPromptWebview;
import com.velnedor.sdk.base.account.ui.MIDAccountWebview;
import com.velnedor.sdk.base.aihelp.MIDBaseAIHelp;
import com.velnedor.sdk.base.aihelp.MIDBaseAIHelpConversationConfig;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.callback.InitNetCallback;
import com.velnedor.sdk.base.callback.MIDSelectServerCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.floatview.MIDBaseFloatManager;
import com.velnedor.sdk.base.init.MIDInitNet;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.net.MIDWebPageNet;
import com.velnedor.sdk.base.opservice.MIDOpServiceActivity;
import com.velnedor.sdk.base.opservice.MIDOpServiceUpdateImageModel;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.statistics.MIDStatisticsMode;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKSystemInfo;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.PhoneRomUtils;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.BridgeWebView;
import com.velnedor.utils.jsbridge.CallBackFunction;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

/**
 * Subclasses can override the protected invokeSdk* registrations, closeBtnOnClick and
 * webviewUpdateFinished. Handlers are registered on the WebView found during init, so none of them
 * exist before the dialog is first shown.
 */
public class MIDJsWebviewBase extends Dialog {
    /**
     * Filled lazily in show_webview from the data collector when null. It is used for the file
     * chooser, orientation changes around fullscreen custom views, and the loading spinner.
     */
    protected Activity mActivity;
    
    protected LinearLayout mBaseLayout;
    protected View mCustomView;
    protected ImageView mClosebtn;
    
    public FrameLayout mFramLayout;
    public BridgeWebView mWebView;
    
    /**
     * Stays true until MetaCallback sees a page whose oppage-usetype meta is not "sdk2.0".
     * dispatchKeyEvent reads it to decide whether Back asks the page (pageBack) or closes the
     * dialog directly.
     */
    protected boolean isMIDSDK_Web = true;
    protected RelativeLayout mcloselayout;
    protected Runnable runnable;
    /**
     * Set by onReceivedError for every code except -10 and reset in onPageStarted. While it is
     * true, MetaCallback ignores the meta value, so the error page does not change the close bar
     * or the back-key mode.
     */
    protected boolean isError = false;
    /**
     * 清理webview缓存时间
     */
    private static final long WebviewCleanCacheTime = 60 * 1000;
    /**
     * Holds the WebView's fullscreen callback between onShowCustomView and onHideCustomView. It is
     * set only in forum mode, where mFramLayout exists.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCaalback;
    
    /**
     * Pending chooser callback for the legacy openFileChooser path. It is delivered at most once
     * and then cleared in afterFileChooseGoing.
     */
    private ValueCallback<Uri> mUploadCallbackForLowApi;
    /**
     * Pending chooser callback from onShowFileChooser. It is cleared after one delivery, or right
     * away when no activity can handle the chooser intent.
     */
    private ValueCallback<Uri[]> mUploadCallbackForHighApi;
    
    /**
     * Set to true in show_webview and back to false in closeDialog. It marks whether this dialog
     * currently counts as open.
     */
    protected boolean isWebviewBaseOpen = false;
    /**
     * The URL last passed to show_webview. isOpenedHost compares the current page's host against
     * it, and the watchdog report includes it.
     */
    private String webviewUrl;
    /**
     * Sent to the page as loginResultData in pageInit. When it is null, a default object with
     * status "1" and empty error fields is sent instead.
     */
    private JSONObject mloginResultData = null;
    /**
     * Sent to the page as routerParams in pageInit, with the same default as loginResultData when
     * null. It must be set before the page finishes loading.
     */
    private JSONObject mRouterParams=null;
    /**
     * init reads this flag once while inflating, so it only takes effect when set before the first
     * show(). Forum mode uses a separate layout, keeps the window title, and enables the
     * custom-view frame.
     */
    private boolean isForumView = false;
    /**
     * When true and not in forum mode, init requests FEATURE_NO_TITLE and makes the window full
     * screen. Like the forum flag, it must be set before the dialog is first shown.
     */
    private boolean isShowTitleBar = true;
    public void setForumView(boolean isForumView) {
        this.isForumView = isForumView;
    }
    public void setShowTitle(boolean isShowTitleBar){
        this.isShowTitleBar = isShowTitleBar;
    }
    
    protected void showErrorHtml(WebView webview) {
        Logs.i("MIDBaseSDKLog", "showErrorHtml 打开错误页面 ");
        webview.loadUrl("file:///android_asset/obsatia_html/midsdk_error.html" + "?localeId=" + MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId());
    }
    
    /**
     * Dialog calls onCreate the first time show() runs, so the layout and every bridge handler are
     * created lazily at that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Optional listener that closeDialog calls after dismiss(). It is set through the
     * three-argument constructor or the setter.
     */
    protected MID_Webview_Base_Close_callback mClose_callback;

    public MIDJsWebviewBase(Context context, int windowstyle, MID_Webview_Base_Close_callback close_back) {
        super(context, windowstyle);
        mContext = context;
        mClose_callback = close_back;
    }

    public MIDJsWebviewBase(Context context) {
        super(context);
        mContext = context;
    }

    public MIDJsWebviewBase(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void setWebview_Base_Close_callback(MID_Webview_Base_Close_callback close_back) {
        mClose_callback = close_back;
    }

    /**
     * The context given to the constructor. It is used for resource lookups, the cache directory,
     * the file-system cache clearing and invokeSdkOpenBrowser.
     */
    private Context mContext;
    
    /**
     * Receives results from the launcher flow: onSelectServerSuccess from invokeSdkLauncherLogin,
     * and onSelectServerFail(23) when a URL ending in /launcher/index fails to load. It must be
     * set before a page calls invokeSdkLauncherLogin.
     */
    public MIDSelectServerCallBack mmidSelectServerCallBack;

    public void setSelectServerCallBack(MIDSelectServerCallBack callback) {
        mmidSelectServerCallBack = callback;
    }
    /**
     * Read only when callJS_pageInit builds its payload, so a value set after the page's first
     * pageInit is not sent until the next page load.
     */
    public void setRouterParams(JSONObject params){
        this.mRouterParams=params;
    }
    /**
     * Order matters here: the float view is hidden first, the layout is inflated, the views are
     * looked up, the close bar starts hidden, and only then is the WebView configured. Changing
     * the flags after this method runs has no effect on the current layout.
     */
    public void init() {
        Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase init start isForumView:" + isForumView);
        //先隐藏浮标
        MIDBaseFloatManager.getInstance().gone();
        Logs.i("MIDBaseSDKLog", " mContext:" + mContext);
        // Forum mode inflates midbase_ui_forum_webview and skips the no-title and fullscreen
        // window setup. Every other case uses midbase_ui_baseview_webview.
        if (isForumView) {
            setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_ui_forum_webview"));
        } else {
            if (isShowTitleBar) {
                // Android requires requestWindowFeature to be called before setContentView;
                // calling it after the content is set throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
                MIDSDKUtils.windowsFullscreen(getWindow());
            }
            setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_ui_baseview_webview"));
        }
        mBaseLayout = (LinearLayout) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_baseview_baselayout"));
        mClosebtn= (ImageView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview_closebtn"));
        mcloselayout= (RelativeLayout) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview_closelayout"));
        // The close bar stays hidden until MetaCallback reports a page that is not an SDK page.
        mcloselayout.setVisibility(View.GONE);
        mClosebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeBtnOnClick();
            }
        });

        // In forum mode the frame layout is looked up too. A non-null mFramLayout is what enables
        // fullscreen custom views in the chrome client.
        mWebView = (BridgeWebView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview"));
        if(isForumView) {
            mFramLayout=(FrameLayout)findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview_frameLayout"));
        }
        // The nested if without braces is the body of this one. The margin tweak applies only when
        // the localeId is not "05", the view is not in forum mode, and one of the three device
        // checks matches.
        if(!"05".equals(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()))
        if (!isForumView && (PhoneRomUtils.isHarmonyOs() || MIDSDKSystemInfo.getInstance().isEmui()
                || MIDSDKSystemInfo.getInstance().isHuawei())) {
            Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase init 是华为设备。设置缩小");
            try {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // These are raw pixels, not density-independent units. MetaCallback later resets
                // the margins to 0 when a page that is not an SDK page loads.
                int marginpx = 3;
                params.setMargins(marginpx, marginpx, marginpx, marginpx);
                mWebView.setLayoutParams(params);
            } catch (Exception e) {
                Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase catch e:" + e);
            }
            
        }
        init_webview();
    }

    /**
     * Shared chrome client that handles fullscreen custom views in forum mode and both
     * file-chooser entry points. The JavaScript dialog callbacks fall through to the defaults.
     */
    @SuppressWarnings({"deprecation", "deprecation", "deprecation", "newApi"})
    protected WebChromeClient wvcc = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
            Logs.i("MIDBaseSDKLog", " onProgressChanged progress:" + newProgress);
        }

        // Only one custom view is allowed at a time: a second request is immediately answered with
        // onCustomViewHidden. The view is added to mFramLayout and the activity is forced to
        // landscape while it is shown.
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Logs.i("MIDBaseSDKLog", " onShowCustomView ");
            super.onShowCustomView(view, callback);
            if (mFramLayout != null) {
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mFramLayout.addView(mCustomView);
                mCustomViewCaalback = callback;
                if (mActivity != null) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }

        @Override
        public void onHideCustomView() {
            Logs.i("MIDBaseSDKLog", " onHideCustomView ");
            if (mFramLayout != null) {
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                mFramLayout.removeView(mCustomView);
                mCustomViewCaalback.onCustomViewHidden();
                mCustomView = null;
                if (mActivity != null) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            super.onHideCustomView();
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Logs.i("MIDBaseSDKLog", " onShowFileChooser onShowFileChooser ");
            MIDBaseDataCollector.getInstance().mMIDJsWebviewBase = MIDJsWebviewBase.this;
            mUploadCallbackForHighApi = filePathCallback;
            Intent fileChooserIntent = fileChooserParams.createIntent();
            //只选择可打开的文件
            fileChooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                if (mActivity == null) {
                    // Falls back to the collector's activity when mActivity has not been set yet.
                    // Both paths use request code 100000111, the same code as the legacy chooser.
                    MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(fileChooserIntent, 100000111);
                } else {
                    mActivity.startActivityForResult(fileChooserIntent, 100000111);
                }
            } catch (ActivityNotFoundException e) {
                mUploadCallbackForHighApi = null;
                return false;
            }
            return true;
        }


        // 3.0--版本
        protected void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Logs.i("MIDBaseSDKLog", " onShowFileChooser openFilerChooser For3.0 acceptType:" + acceptType);
            openFilerChooser(uploadMsg);
        }

        // 4.1+
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Logs.i("MIDBaseSDKLog", " onShowFileChooser openFileChooser For4.2 acceptType:" + acceptType);
            openFilerChooser(uploadMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    };
    
    /**
     * Created with no explicit Looper, so it runs on the thread that constructed the dialog.
     * Message 1 is the page-load watchdog: it reports a debug event, clears the WebView caches,
     * re-runs init_webview and offers a reload prompt.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                    Logs.i("MIDBaseSDKLog", "pageInit mHandler mHandler 清楚缓存 ");
                    MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdk-crash-page", "页面显示异常", "页面", "页面", " 20秒没有收到 页面返回的消息 failingUrl:" + webviewUrl);
                    if (mWebView != null) {
                        clearWebViewCache();
                        // Re-running init_webview installs a fresh view client, which resets its
                        // isPageStart flag, and registers all handlers again on the same WebView.
                        init_webview();

                        new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"), "", MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_basewebview_loadurl_error_msg"), new MIDTip.OnTipClickListener() {
                            @Override
                            public void onClickConfirm() {
                                if (mWebView != null) {
                                    // The confirm button reloads the WebView's current URL with
                                    // the collector's headers. Cancel does nothing, leaving the
                                    // cleared view on screen.
                                    mWebView.loadUrl(mWebView.getUrl(), MIDBaseDataCollector.getInstance().getNetHeader(null));
                                }
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        }).show();
                    }
            }
        }
    };

    /**
     * Called from init and again after a watchdog timeout. It configures settings, caching and
     * clients, then registers every bridge handler by name; those names must match what the page
     * calls.
     */
    private void init_webview() {
        Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase init_webview start ");
        // The WebView starts transparent; MetaCallback switches it to white only for pages whose
        // meta is not "sdk2.0".
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.resumeTimers();
        // Fixing textZoom at 100 keeps page text at the size the page specifies, whatever the
        // system font scale is.
        mWebView.getSettings().setTextZoom(100);
        mWebView.setWebChromeClient(wvcc);
        // Each call creates a new client, so isPageStart starts false and the next finished page
        // triggers pageInit again.
        mWebView.setWebViewClient(new MIDSDKBridgeWebViewClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setAppCacheEnabled(true);
        // This directory serves as both the app-cache and the database path. clearWebviewCacheFile
        // deletes it, and the next init_webview call recreates it.
        String webviewCacheDir = mContext.getCacheDir().getAbsolutePath() + "/webviewCache";
        File file = new File(webviewCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        mWebView.getSettings().setAppCachePath(webviewCacheDir);
        mWebView.getSettings().setDatabasePath(webviewCacheDir);
        // 5 * 1024 * 1024 is 5,242,880 bytes.
        mWebView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode, available from API 21, lets an HTTPS page load some HTTP
            // subresources instead of blocking all of them.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.getSettings().setSavePassword(false);
        MID_Base_JavaScriptInterface javaScriptInterface = new MID_Base_JavaScriptInterface();
        // The name MIDBase_Meta must match the script injected in onPageFinished, which calls
        // window.MIDBase_Meta.MetaCallback.
        mWebView.addJavascriptInterface(javaScriptInterface, "MIDBase_Meta");
        // Each invokeSdk* method below registers one bridge handler under its own name. The list
        // callJS_pageInit sends as functionData is maintained separately, so adding a handler
        // means updating both places.
        invokeSdkGameUpdateInfo();//获取游戏更新信息
        invokeSdkSetUpdatePrompt();//设置版本更新是否提示，false 为不再提示
        invokeSdkOpenBrowser();//打开浏览器
        invokeSdkEncryptData();//加密
        invokeSdkDecodeData();//解密
        invokeSdkNativeToast();//Native层的提示条
        invokeSdkCloseWebiew();//关闭当前webview页面
        invokeSdkQuitApp();//退出游戏
        invokeSdkGetCurrentUser();//获取当前的用户信息
        invokeSdkGetActivateInfo();//获取激活信息
        invokeSdkCloseKeyboard();//关闭键盘
        invokeSdkClipboardCopy();//添加内容到剪切板 粘贴用
        invokeSdkOPenKeyboard();//打开键盘
        invokeSdkUploadImg();//上传图片
        invokeSdkClearAppcache();//清除缓存
        invokeSdkIdentityAuthBindNotify();//实名认证结果通知
        invokeSdkReloadSessionId();//重新获取sessionId
        invokeSdkDelUserByUserName();
        invokeSdkPageLoadNotify();//页面加载结果通知
        invokeSdkPrintConsole();
        invokeSdkLogOut();//用户登出
        invokeSdkSwitchAccount();//用户切换账号
        invokeSdkGetStaticSource();//获取资源文件


        invokeSdkOpenWebview();
        invokeSdkActivateNotify();
        invokeSdkUserBillingStatus();
        invokeSdkUbiDnaId();
        invokeSdkPrivacySetNotify();
        invokeSdkPrivacySettingSet();
        invokeSdkGetPromptInfo();
        invokeSdkUbiPrivacySettingGet();
        invokeSdkUbiPrivacySettingSet();
        invokeSdkPrivacySettingGet();
        invokeSdkReportEvent();
        invokeSdkGetHttpRequestHeader();
        invokeSdkGetThirdLoginSupportList();
        invokeSdkHttpRequest();
        invokeSdkGetPluginIdList();
        invokeSdkCallOtherLoginAuthorize();//第三方登录授权
        invokeSdkGetConfigMessage();//读取配置文件中的值
        invokeSdkLauncherChangeProduct();//切换产品
        invokeSdkLauncherLogin();//游戏列表登录，需要回调
        invokeSdkOpenNotice();//原生公告
        invokeSdkUserModifyNotify();//用户信息修改通知

    }

    public void show_webview(String url) {
        show_webview(url,null);
    }
    
    /**
     * show() runs first so that on the first call onCreate has built mWebView before loadUrl. An
     * empty URL still leaves the dialog shown, but it returns before the spinner, the float
     * hiding, the analytics points and the load.
     */
    public void show_webview(String url,JSONObject resultData) {
        Logs.i("MIDBaseSDKLog", "show_webview url 1: " + url);
        this.show();
        this.webviewUrl = url;

        Logs.i("MIDBaseSDKLog", " showwebview url:" + url);
        this.mloginResultData=resultData;
        // Filled only once; later calls keep whichever activity was stored first.
        if (mActivity == null) {
            mActivity = MIDBaseDataCollector.getInstance().getmActivity();
        }
        if (MIDSDKUtils.isEmpty(url)) {
            return;
        }
        // 适配app内切换语言
        if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
            MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
        }
        MIDLoading.show_Loading(mActivity, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
        this.setCanceledOnTouchOutside(false);
        //开始设置浮标隐藏
        MIDBaseFloatManager.getInstance().gone(true);

        isWebviewBaseOpen = true;
        Logs.i("MIDBaseSDKLog", " show_webview URL = " + url);
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_loadh5url", "打开H5页面", "其他", "其他", "url:" + url);
        // Analytics is chosen by URL suffix. For example, .../login/login_first sends the
        // login-start point and the first-login-page point, while .../login/login_switch sends
        // login-start and the switch-page point.
        if (url.endsWith("/login/login_first")) {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_userlogin_start", "登录开始", "注册登录", "注册登录", "url:" + url);
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_firstloginpage_load", "打开首登页面", "注册登录", "注册登录", "url:" + url);
        } else if (url.endsWith("/login/login_switch")) {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_userlogin_start", "登录开始", "注册登录", "注册登录", "url:" + url);
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_switchloginpage_load", "打开切换登录页面", "注册登录", "注册登录", "url:" + url);
        }
        // The same header map from getNetHeader(null) is what callJS_pageInit and
        // invokeSdkGetHttpRequestHeader read from.
        mWebView.loadUrl(url, MIDBaseDataCollector.getInstance().getNetHeader(null));
    }

    @Override
    protected void onStop() {
        Logs.i("MIDBaseSDKLog", " webviewbase onStop ");
        super.onStop();
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDBaseSDKLog", " webviewbase dispatchKeyEvent  event.getKeyCode() = " + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//(实体键盘)back键
                if(isMIDSDK_Web) {
                    pageBack();
                }else{
                    closeBtnOnClick();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {//(实体键盘)menu键
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Logs.i("MIDBaseSDKLog", "dispatchKeyEvent  按下了");
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    //关闭webview 页面
    protected void invokeSdkCloseWebiew() {
        mWebView.registerHandler("invokeSdkCloseWebiew", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                String arg00 = MIDSDKUtils.WebViewDataDeCode(arg0);
               
                Logs.i("MIDBaseSDKLog", " invokeSdkCloseWebiew data: " + arg00);
				if (!MIDSDKUtils.isEmpty(arg00) && !arg00.equals("null")) {
					try {
                        JSONObject jb = new JSONObject(arg00);
                        String type = jb.getString("type");
                        if("toast".equals(type)) {
                            // Expects nested data such as
                            // {"type":"toast","toastOptions":{"toastOptions":"Saved"}}; an empty
                            // inner string shows no toast.
                            String typeData=jb.getJSONObject("toastOptions").getString("toastOptions");
                            if(!MIDSDKUtils.isEmpty(typeData)) {
                                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), typeData, Toast.LENGTH_SHORT);
                            }
                        }else if("openPay".equals(type)) {
                            if(MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).getmProduct()!=null) {
                                MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDPayFormSdk(MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).getmProduct(), false);
                            }
                        }else if("closePay".equals(type)) {
                            MIDBaseUnionCallBack.PaymentFail(2);
                        }
                    } catch (JSONException e) {
					    e.printStackTrace();
                    }
                }
                closeDialog();

            }
        });
    }

    /**
     * Order: clear the open flag, stop the spinner, dismiss (which runs onStop and destroys the
     * WebView), notify the close callback, reset the image-upload model, and then show the float
     * view again.
     */
    protected void closeDialog() {
        Logs.i("MIDBaseSDKLog", " invokeSdkCloseWebiewinvokeSdkCloseWebiew ");

        isWebviewBaseOpen = false;
        MIDLoading.stop_Loading();
        dismiss();
        if (mClose_callback != null) {
            mClose_callback.Close_Webview();
        }
        MIDOpServiceUpdateImageModel.getInstance().cleanUpdateImageModel();
        MIDBaseFloatManager.getInstance().show(false);
    }

    //加密
    protected void invokeSdkEncryptData() {
        // An empty argument is answered with a raw empty string. Any other argument goes through
        // EncryptToDESFromKey and then MIDSDKUtils.WebViewDataEnCode.
        mWebView.registerHandler("invokeSdkEncryptData", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                String arg00 = MIDSDKUtils.WebViewDataDeCode(arg0);
                if (MIDSDKUtils.isEmpty(arg00)) {
                    callBackFunction.onCallBack("");
                } else {
                    arg00 = MIDSDKUtils.EncryptToDESFromKey(arg00);
                    arg00 = MIDSDKUtils.WebViewDataEnCode(arg00);
                    callBackFunction.onCallBack(arg00);
                }
            }
        });
    }

    //解密
    protected void invokeSdkDecodeData() {
        // Unlike the encrypt handler, the empty case is encoded too: the empty string is passed
        // through WebViewDataEnCode like a decrypted result.
        mWebView.registerHandler("invokeSdkDecodeData", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                String arg00 = MIDSDKUtils.WebViewDataDeCode(arg0);
                if (!MIDSDKUtils.isEmpty(arg00)) {
                    arg00 = MIDSDKUtils.DecryptByDESFromKey(arg00);
                } else {
                    arg00 = "";
                }
                arg00 = MIDSDKUtils.WebViewDataEnCode(arg00);
                callBackFunction.onCallBack(arg00);
            }
        });
    }

    //Native提示条
    protected void invokeSdkNativeToast() {
        // Shows the decoded text as a short toast on the collector's activity and always answers
        // an encoded "true".
        mWebView.registerHandler("invokeSdkNativeToast", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", " invokeSdkNativeToast data:" + arg0);
                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), arg0, Toast.LENGTH_SHORT);
                arg0 = MIDSDKUtils.WebViewDataEnCode("true");
                callBackFunction.onCallBack(arg0);
            }
        });
    }

    //打开网页
    protected void invokeSdkOpenBrowser() {
        // Opens the decoded URL with ACTION_VIEW through mContext. When no activity handles it,
        // the exception is only logged and the page still receives "true".
        mWebView.registerHandler("invokeSdkOpenBrowser", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", "invokeSdkOpenBrowser url = " + arg0);
                Uri uri = Uri.parse(arg0);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mContext.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    Logs.i("MIDBaseSDKLog", "invokeSdkOpenBrowser e = " + e);
                }
                arg0 = MIDSDKUtils.WebViewDataEnCode("true");
                callBackFunction.onCallBack(arg0);
            }
        });
    }

    //退出游戏
    protected void invokeSdkQuitApp() {
        // Exits through the data collector and never answers the JavaScript callback.
        mWebView.registerHandler("invokeSdkQuitApp", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                MIDBaseDataCollector
                        .getInstance()
                        .exitGame();
            }
        });
    }

    //复制到剪切板
    protected void invokeSdkClipboardCopy() {
        // Copies the decoded text with the label "text" and answers "true"; an empty decoded
        // argument leaves the clipboard untouched and answers "false".
        mWebView.registerHandler("invokeSdkClipboardCopy", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                // 此处剪切板有js调到sdk的内容需要解密
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                if (!MIDSDKUtils.isEmpty(arg0)) {
                    ClipboardManager cm = (ClipboardManager) MIDBaseDataCollector.getInstance().getmActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将内容复制到剪贴板
                    ClipData mClipData = ClipData.newPlainText("text", arg0);
                    cm.setPrimaryClip(mClipData);
                    arg0 = MIDSDKUtils.WebViewDataEnCode("true");
                    callBackFunction.onCallBack(arg0);
                } else {
                    arg0 = MIDSDKUtils.WebViewDataEnCode("false");
                    callBackFunction.onCallBack(arg0);
                }
            }
        });
    }


    //获取游戏更新信息
    @Deprecated
    protected void invokeSdkGameUpdateInfo() {
        // The argument is decoded but not used. name is always set from the app name, while the
        // six update fields are added only when the collector has update info.
        mWebView.registerHandler("invokeSdkGameUpdateInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                String arg00 = MIDSDKUtils.WebViewDataDeCode(data);
                org.json.JSONObject jb = null;
                try {
                    jb = new org.json.JSONObject();
                    if (MIDBaseDataCollector.getInstance().getUpdateInfo() != null) {
                        jb.put("updateType", MIDBaseDataCollector.getInstance().getUpdateInfo().getUpdateType());
                        jb.put("version", MIDBaseDataCollector.getInstance().getUpdateInfo().getNewVersionName());
                        jb.put("versionCode", MIDBaseDataCollector.getInstance().getUpdateInfo().getNewVersionCode());
                        jb.put("description", MIDBaseDataCollector.getInstance().getUpdateInfo().getHtmlData());
                        jb.put("fileSize", MIDBaseDataCollector.getInstance().getUpdateInfo().getFileSize());
                        jb.put("updateUrl", MIDBaseDataCollector.getInstance().getUpdateInfo().getUpdateUrl());
                    }
                    jb.put("name", MIDSDKUtils.getAppName(MIDBaseDataCollector.getInstance().getmActivity()));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                arg00 = MIDSDKUtils.WebViewDataEnCode(jb.toString());

                callBackFunction.onCallBack(arg00);
            }
        });
    }

    //设置版本状态
    protected void invokeSdkSetUpdatePrompt() {
        // Expects {"version":"1.2.0","prompt":false}. Only prompt false writes the version under
        // mid_not_toast_version in the default preferences; commit writes synchronously. A parse
        // error still answers "true".
        mWebView.registerHandler("invokeSdkSetUpdatePrompt", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkSetUpdatePrompt arg0 = " + arg0);
                try {
                    JSONObject jb = new JSONObject(arg0);
                    String version = jb.getString("version");
                    boolean prompt = jb.getBoolean("prompt");
                    Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkSetUpdatePrompt prompt = " + prompt);
                    if (!prompt) {
                        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MIDBaseDataCollector.getInstance().getmActivity());// 保存
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        // 不再提示
                        editor.putString("mid_not_toast_version", version).commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    //上传图片
    protected void invokeSdkUploadImg() {
        // Resets the activity-open flag each time handlers are registered, so a fresh WebView
        // setup can open the upload activity again.
        MIDOpServiceUpdateImageModel.getInstance().setOpServiceActFlag(false);
        mWebView.registerHandler("invokeSdkUploadImg", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callback) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkUploadImg arg0 = " + arg0);
                JSONObject jb = null;
                try {
                    jb = new JSONObject(arg0);
                    String uploadurl = jb.getString("uploadurl");
                    String filesize = jb.getString("filesize");
                    // The bridge callback is handed to the image model together with the upload
                    // URL and size instead of being answered here; closeDialog later clears that
                    // model.
                    MIDOpServiceUpdateImageModel.getInstance().setUpdateImageInfo(uploadurl, filesize, callback);
                    
                    MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // 避免开多个页面
                            boolean opServiceFlag = MIDOpServiceUpdateImageModel.getInstance().getOpServiceActFlag();
                            Logs.i("MIDBaseSDKLog", "invokeSdkUploadImg checkFlag=, opServiceFlag=" + opServiceFlag);
                            // The flag is set before startActivity, so repeated uploads while the
                            // activity is open do not stack more instances.
                            if(!opServiceFlag) {
                                Logs.i("MIDBaseSDKLog", "invokeSdkUploadImg startActivity");
                                MIDOpServiceUpdateImageModel.getInstance().setOpServiceActFlag(true);
                                Intent intent = new Intent(MIDBaseDataCollector.getInstance().getmActivity(), MIDOpServiceActivity.class);
                                MIDBaseDataCollector.getInstance().getmActivity().startActivity(intent);
                            }
                        }
                        
                    });
                    
                    
                } catch (Exception e) {
                    Logs.e("MIDBaseSDKLog", "opservice updateImage e =" + e);
                }

            }
        });
    }

    //清除WebView缓存
    protected void invokeSdkClearAppcache() {
        // Runs the full clearWebViewCache sequence, including cookies and the cache directories,
        // then answers "true".
        mWebView.registerHandler("invokeSdkClearAppcache", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                clearWebViewCache();
                arg0 = MIDSDKUtils.WebViewDataEnCode("true");
                callBackFunction.onCallBack(arg0);
            }
        });
    }

    // 获取激活信息
    protected void invokeSdkGetActivateInfo() {
        // Returns activateCode and activateTokenId from the init data. invokeSdkActivateNotify
        // overwrites these values.
        mWebView.registerHandler("invokeSdkGetActivateInfo", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                org.json.JSONObject jb = new org.json.JSONObject();
                try {
                    jb.put("activateCode", MIDBaseDataCollector.getInstance().getNetInitData().getActivateCode());
                    jb.put("activateTokenId", MIDBaseDataCollector.getInstance().getNetInitData().getActivateTokenId());
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jb.toString()));
            }
        });
    }

    //页面初始化
    protected void callJS_pageInit() {
        Logs.i("MIDBaseSDKLog", "  MIDJsWebviewBase  callJS_pageInit ");
        HashMap<String, String> header = MIDBaseDataCollector.getInstance().getNetHeader(null);// 默认参数
        org.json.JSONObject jb = new org.json.JSONObject();
        org.json.JSONObject dataJa = new org.json.JSONObject();
        
        try {
            // The app label is read first, so a NameNotFoundException here leaves jb empty and the
            // page receives {}.
            String labelRes = MIDBaseDataCollector
                    .getInstance()
                    .getmActivity()
                    .getPackageManager()
                    .getPackageInfo(MIDBaseDataCollector.getInstance().getmActivity().getPackageName(), 0).applicationInfo
                    .loadLabel(MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()).toString();
            // Most sdkData and userData fields are copied from the header map that was also sent
            // with loadUrl, so the page and its request headers agree.
            dataJa.put("devicePlatformId", "0");
            dataJa.put("opid", header.get("opid"));
            dataJa.put("advertising", header.get("advertising_id"));
            dataJa.put("oService", header.get("oService"));
            dataJa.put("deviceGroupId", header.get("deviceGroupId"));
            dataJa.put("localeId", header.get("localeId"));
            dataJa.put("oChannel", header.get("oChannel"));
            dataJa.put("version", header.get("version"));
            dataJa.put("gameType", header.get("gameType"));
            dataJa.put("ucenterEntryUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl()));
            dataJa.put("ucenterCoreUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCoreUrl()));
            dataJa.put("bcenterUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl()));
            dataJa.put("statisUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getStatisticsUrl()));
            dataJa.put("sdkLogSwitch", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getLogSwitch()));
            dataJa.put("actionId", "01");
            dataJa.put("nativeLanguage", getCurrentLocale());
            dataJa.put("olocalcode", MIDSDKUtils.getNotNull(MIDSDKUtils.getLocale()));

			// Reports the collector activity's current orientation as "landscape" or "portrait" at
			// the moment pageInit is built.
			if (MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity())) {
				dataJa.put("screenOrientation", "landscape");
				//横屏
			} else {				
				dataJa.put("screenOrientation", "portrait");
				//竖屏
			}
            dataJa.put("pushServerUrl", MIDBaseDataCollector.getInstance().getNetInitData().getPushServerUrl());
            dataJa.put("identityAuthUrl", MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl());
            dataJa.put("debug", Logs.isShowLog);
            dataJa.put("forceBindUIShowSwitch", MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeSwitch());
            dataJa.put("sandBoxSwitch", MIDBaseDataCollector.getInstance().getNetInitData().getSandBoxSwitch());
            dataJa.put("forceIdentityAuthBindSwitch", String.valueOf(MIDBaseDataCollector.getInstance().getNetInitData().getPayIdentityAuth()));
            dataJa.put("promptNotistyle", String.valueOf(MIDBaseDataCollector.getInstance().getLocalInitData().getPromptNotistyle()));
            dataJa.put("loginWayList",MIDBaseDataCollector.getInstance().getNetInitData().getLoginWayList());
            jb.put("sdkData", dataJa);
            
            org.json.JSONObject userData = new org.json.JSONObject();
            userData.put("sessionId", header.get("sessionId"));
            userData.put("oUser", header.get("oUser"));
            userData.put("userName", header.get("userName"));
            userData.put("palmId", header.get("palmId"));
            userData.put("userPhone", header.get("userPhone"));
            userData.put("userEmail", header.get("userEmail"));
            userData.put("currentUserLoginType",MIDBaseDataCollector.getInstance().getCurrentUserLoginType());
            // Both user-derived fields are added only when user info exists; otherwise the keys
            // are omitted instead of being sent as null.
            if(MIDBaseDataCollector.getInstance().getUserInfo() != null){
                userData.put("loginForceBindUIShowSwitch", MIDBaseDataCollector.getInstance().getUserInfo().getSpeedyLoginforceBindUIShowSwitch());
            }
            if(MIDBaseDataCollector.getInstance().getUserInfo() != null){
                userData.put("bindChannelIds", MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId());
            }
            jb.put("userData", userData);
            
            org.json.JSONObject gameData = new org.json.JSONObject();
            gameData.put("gameName", labelRes);
            gameData.put("oServer", header.get("oServer"));
            gameData.put("oRole", header.get("oRole"));
            gameData.put("oRoleName", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            jb.put("gameData", gameData);
            
            org.json.JSONObject deviceData = new org.json.JSONObject();
            org.json.JSONObject propertiesData = new org.json.JSONObject();
            propertiesData.put("os.version", System.getProperty("os.version"));
            propertiesData.put("android.os.Build.VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL);
            propertiesData.put("android.os.Build.VERSION.SDK_INT", Build.VERSION.SDK_INT);
            propertiesData.put("android.os.Build.DEVICE", Build.DEVICE);
            propertiesData.put("android.os.Build.MODEL", Build.MODEL);
            deviceData.put("properties", propertiesData);
            // The device field is the MAC value followed by the literal suffix |0|0; for example,
            // a MAC value of ab gives ab|0|0.
            deviceData.put("device", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")) + "|0|" + ("0"));
            deviceData.put("deviceIM", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_imei")));
            deviceData.put("workNetType", MIDSDKUtils.getHeaderValue(MIDPhoneState.getInstance().getDeviceType(mContext)));
            deviceData.put("networkSubType", MIDSDKUtils.getNetWorkSubType(mContext));
            deviceData.put("oUa", MIDBaseDataCollector.getInstance().getOriginalOuaID());
            deviceData.put("mac", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));
            deviceData.put("idfa", "0");
            deviceData.put("device_IDFV", "0");
            deviceData.put("deviceUniqueId", header.get("deviceUniqueID"));
            deviceData.put("osVersion",MIDSDKUtils.getHeaderValue( MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_firmwareos")));
            deviceData.put("ISEmulator", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().isEmulator()));
            deviceData.put("sdkheaderversion", "2.0");
            deviceData.put("excode", header.get("excode"));
            String humeChannelId = MIDBaseDataCollector.getInstance().getBytesHumeChannelID();
            // A literal string "null" from the collector is sent as an empty string.
            if (humeChannelId.equals("null")) {
                humeChannelId = "";
            }
            deviceData.put("bytesHumeChannelID", humeChannelId);
            
            jb.put("deviceData", deviceData);
            jb.put("initData", MIDBaseDataCollector.getInstance().getNetInitData().getInitNetRes());
            // 设备的安卓ID，cpu信息
            jb.put("cpuInfo", MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_cpuinfo"));
            jb.put("deviceAndroidId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_androidid")));
            // Without login data, the page gets {"errorCode":"","errorDesc":"","status":"1"};
            // routerParams below uses the same default.
            if(mloginResultData==null){
                JSONObject resultObject=new JSONObject();
                resultObject.put("errorCode", "");
                resultObject.put("errorDesc", "");
                resultObject.put("status", "1");
                jb.put("loginResultData", resultObject);
            }else{
                jb.put("loginResultData", mloginResultData);
            }
            if(mRouterParams==null){
                JSONObject resultObject=new JSONObject();
                resultObject.put("errorCode", "");
                resultObject.put("errorDesc", "");
                resultObject.put("status", "1");
                jb.put("routerParams", resultObject);
            }else{
                jb.put("routerParams", mRouterParams);
            }

            // The handler names advertised to the page. This list is kept by hand and is separate
            // from the registrations in init_webview.
            org.json.JSONArray functionData = new org.json.JSONArray();
            functionData.put( "invokeSdkGameUpdateInfo");
            functionData.put( "invokeSdkSetUpdatePrompt");
            functionData.put( "invokeSdkOpenBrowser");
            functionData.put( "invokeSdkEncryptData");
            functionData.put( "invokeSdkDecodeData");
            functionData.put( "invokeSdkNativeToast");
            functionData.put( "invokeSdkCloseWebiew");
            functionData.put( "invokeSdkQuitApp");
            functionData.put( "invokeSdkGetCurrentUser");
            functionData.put( "invokeSdkGetActivateInfo");
            functionData.put( "invokeSdkCloseKeyboard");
            functionData.put( "invokeSdkClipboardCopy");
            functionData.put( "invokeSdkOPenKeyboard");
            functionData.put( "invokeSdkUploadImg");
            functionData.put( "invokeSdkClearAppcache");
            functionData.put( "invokeSdkIdentityAuthBindNotify");
            functionData.put( "invokeSdkReloadSessionId");
            functionData.put( "invokeSdkDelUserByUserName");
            functionData.put( "invokeSdkPageLoadNotify");
            functionData.put( "invokeSdkLogOut");
            functionData.put( "invokeSdkSwitchAccount");
            functionData.put( "invokeSdkLoginFinished");
            functionData.put( "invokeSdkLoginSuccess");
            functionData.put( "invokeSdkGetFastLoginDeviceId");
            functionData.put( "invokeSdkGetLoginedUsers");
            functionData.put( "invokeSdkDelUser");
            functionData.put( "invokeSdkUserModifyNickNameNotify");
            functionData.put( "invokeSdkUserModifyPasswordNotify");
            functionData.put( "invokeSdkUserBindNotify");
            functionData.put( "invokeSdkUserUpgradeNotify");
            functionData.put( "invokeSdkUserLogin");
            functionData.put( "invokeSdkUserUnBindNotify");
            functionData.put( "invokeSdkRegisterNotify");
            functionData.put( "invokeSdkGetOrderInfo");
            functionData.put( "invokeSdkOpenNativePay");
            functionData.put( "invokeSdkPayResult");
            functionData.put( "invokeSdkGetPromptInfo");
            functionData.put( "invokeSdkActivateNotify");
            functionData.put( "invokeSdkDownloadGame");
            functionData.put( "invokeSdkUnreadMessageStatus");
            functionData.put( "invokeSdkGetStaticSource");
            functionData.put( "invokeSdkOpenWebview");
            functionData.put( "invokeSdkThirdLogin");
            functionData.put( "invokeSdkUserBillingStatus");
            functionData.put( "invokeSdkUbiPrivacySettingGet");
            functionData.put( "invokeSdkUbiPrivacySettingSet");
            functionData.put( "invokeSdkUbiDnaId");
            functionData.put( "invokeSdkBindThirdUser");
            functionData.put( "invokeSdkPrivacySetNotify");
            functionData.put( "invokeSdkPrivacySettingSet");
            functionData.put( "invokeSdkPrivacySettingGet");
            functionData.put( "invokeSdkReportEvent");
            functionData.put( "invokeSdkGetHttpRequestHeader");
            functionData.put( "invokeSdkGetThirdLoginSupportList");
            functionData.put( "invokeSdkHttpRequest");
            functionData.put( "invokeSdkGetPluginIdList");
            functionData.put( "invokeSdkCallOtherLoginAuthorize");
            functionData.put( "invokeSdkGetConfigMessage");
            functionData.put( "invokeSdkLauncherChangeProduct");
            functionData.put( "invokeSdkLauncherLogin");
            functionData.put( "invokeSdkOpenNotice");
            functionData.put( "invokeSdkUserModifyNotify");
            jb.put("functionData", functionData);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase callJS == " + e.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase callJS == " + e.toString());
        }
        Logs.i("MIDBaseSDKLog", " Init = " + jb.toString());
        if (mWebView != null) {
            // The callback only logs the page's reply; the page signals a successful load
            // separately through invokeSdkPageLoadNotify.
            mWebView.callHandler("pageInit", MIDSDKUtils.WebViewDataEnCode(jb.toString()), new CallBackFunction() {
                
                @Override
                public void onCallBack(String arg0) {
                    Logs.i("MIDBaseSDKLog", "pageInit CallBackFunction  == " + arg0);

                }
            });
            // Cancelling the previous runnable first keeps at most one watchdog pending, so every
            // pageInit restarts the full window.
            mHandler.removeCallbacks(runnable);
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable only posts message 1; the cache clearing and the reload prompt
                    // run in mHandler.handleMessage.
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                    Logs.i("MIDBaseSDKLog", "pageInit 清楚缓存 ");
                    
                }
            };
            // WebviewCleanCacheTime is 60 * 1000 = 60,000 ms, so a page that has not sent a load
            // notice within 60 seconds triggers the recovery flow.
            boolean isPost = mHandler.postDelayed(runnable, WebviewCleanCacheTime);
            Logs.i("MIDBaseSDKLog", "pageInit ispostDelayed: " + isPost);
        }
    }

    // 页面返回
    protected boolean pageBack() {
        mWebView.callHandler("pageBack", "", new CallBackFunction() {

            @Override
            public void onCallBack(String arg0) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", "pageBack CallBackFunction  == " + arg0);
                if(arg0.equals("false")) {
                    closeDialog();
                }
            }
        });

        return true;
    }

    /**
     * Implemented by the opener to learn when closeDialog has run.
     */
    public interface MID_Webview_Base_Close_callback {
        public void Close_Webview();
    }

    //获取当前用户信息
    protected void invokeSdkGetCurrentUser() {
        // Converts the collector's current user through MIDAccountWebview.JSpraseToBaseInfo and
        // answers with its encoded JSON text.
        mWebView.registerHandler("invokeSdkGetCurrentUser", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                String userinfo = MIDAccountWebview.JSpraseToBaseInfo(MIDBaseDataCollector.getInstance().getUserInfo()).toString();
                Logs.i("MIDBaseSDKLog", "invokeSdkGetCurrentUser  userinfo = " + userinfo);
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(userinfo));
            }
        });
    }

    //关闭键盘
    protected void invokeSdkCloseKeyboard() {
        mWebView.registerHandler("invokeSdkCloseKeyboard", new BridgeHandler() {
            
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                // isActive() with no view argument reports whether any view is currently using the
                // input method; if so, the keyboard is hidden for the WebView's window.
                final InputMethodManager imeManager = (InputMethodManager) mWebView.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

                if (imeManager.isActive()) {
                    imeManager.hideSoftInputFromWindow(mWebView.getApplicationWindowToken(), 0);
                }
                
                arg0 = MIDSDKUtils.WebViewDataEnCode("true");
                callBackFunction.onCallBack(arg0);
            }
        });
    }

    //打开键盘
    protected void invokeSdkOPenKeyboard() {
        mWebView.registerHandler("invokeSdkOPenKeyboard", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                final InputMethodManager imeManager = (InputMethodManager) mWebView.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The keyboard is requested only when no view is using the input method.
                // SHOW_FORCED keeps it open until it is explicitly hidden.
                if (!imeManager.isActive()) {
                    imeManager.showSoftInput(mWebView, InputMethodManager.SHOW_FORCED);
                }
                arg0 = MIDSDKUtils.WebViewDataEnCode("true");
                callBackFunction.onCallBack(arg0);
            }  
        });
    }

    /**
     *  实名认证
     */
    protected void invokeSdkIdentityAuthBindNotify(){
        // Updates the identity fields only when the payload's userId equals the current user's ID,
        // so a notice meant for another account is ignored. The handler answers "true" either way.
        mWebView.registerHandler("invokeSdkIdentityAuthBindNotify", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                JSONObject jb = null;
                try {
                    jb = new JSONObject(arg0);
                    String userId=jb.getString("userId");
                    String nowuserid=MIDBaseDataCollector.getInstance().getUserInfo().getUserID();
                    // Requires userId, identityAuthStatus, identityAuthIdNum and
                    // identityAuthRealName. A missing key throws JSONException partway through, so
                    // only the fields set before it are applied.
                    if(userId.equals(nowuserid)) {
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserIdentity(jb.getString("identityAuthStatus"));
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserIdentityIdNum(jb.getString("identityAuthIdNum"));
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserIdentityRealName(jb.getString("identityAuthRealName"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     *  重新获取sessionId
     */
    protected void invokeSdkReloadSessionId(){
        Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase  >>  invokeSdkReloadSessionId  ");
        // Re-runs the init request with INIT_NET_INIT and answers {"sessionId":...} from the
        // refreshed init data. InitFail does nothing, so on failure the page never gets a reply.
        mWebView.registerHandler("invokeSdkReloadSessionId", new BridgeHandler() {
            @Override
            public void handler(String arg0, final CallBackFunction callBackFunction) {
                MIDInitNet mMIDInitNet = new MIDInitNet(MIDBaseDataCollector.getInstance().getmActivity(), new InitNetCallback() {

                    @Override
                    public void InitSuccess(int arg0) {
                        Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase  >>  MIDInitNet  ");
                        try {
                            JSONObject jObject = new JSONObject();
                            jObject.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
                            callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jObject.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void InitFail(int arg0) {

                    }
                });

                mMIDInitNet.startInit(MIDInitNet.INIT_NET_INIT);
            }
        });
    }

    protected void invokeSdkDelUserByUserName(){
        // Does nothing but log and answer "true"; no stored user is removed here.
        mWebView.registerHandler("invokeSdkDelUserByUserName", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", "invokeSdkDelUserByUserName ");
                
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     *  页面加载结果通知
     */
    protected void invokeSdkPageLoadNotify(){
        // This is how the page confirms it loaded: it cancels the 60-second watchdog. A status of
        // "false" also reports a page-error event with the current URL and errorInfo.
        mWebView.registerHandler("invokeSdkPageLoadNotify", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", "pageInit invokeSdkPageLoadNotify ");
//                {"status":"false","errorInfo":"xxxxx","errorType":"failed"} // status: true/false true：成功 false：失败 errorInfo：错误信息 errorType：
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                JSONObject jb = null;
                try {
                    jb = new JSONObject(arg0);
                    // status, errorType and errorInfo are all read before the cancel. If any key
                    // is missing, getString throws and the watchdog stays armed, although the page
                    // is still answered "true".
                    String statustr=jb.getString("status");
                    String errorType = jb.getString("errorType");
                    String errorInfo = jb.getString("errorInfo");

                    if (mHandler != null) {
                        mHandler.removeCallbacks(runnable);
                    }
                    if (statustr.equals("false")) {
                        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdk-crash-page", "页面显示异常", "页面", "页面", " 页面打开报错，打开了错误页面。 failingUrl:" + getUrl() + ",description:" + errorInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     *  退出登录
     */
    protected void invokeSdkLogOut(){
        // Delegates to the account entry's logout and answers "true" right away, without waiting
        // for the logout to finish.
        mWebView.registerHandler("invokeSdkLogOut", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                MIDAccountEntry.getInstance().MIDAccountLogout();
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     *  切换账号
     */
    protected void invokeSdkSwitchAccount(){
        // Starts the account switch flow and answers "true" immediately.
        mWebView.registerHandler("invokeSdkSwitchAccount", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    protected void invokeSdkPrintConsole(){
        // Only answers "true"; the argument is neither decoded nor logged.
        mWebView.registerHandler("invokeSdkPrintConsole", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     *  获取静态资源文件内容
     */
    protected void invokeSdkGetStaticSource(){
        // Reads assets/velnedor_web_file/<name>: type "content" goes through
        // MIDSDKUtils.getFile_Assets, and any other type is read as bytes and Base64-encoded. A
        // JSON error leaves the page without a reply.
        mWebView.registerHandler("invokeSdkGetStaticSource", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetStaticSource arg0 = " + arg0);
                String result="";
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                JSONObject jb = null;
                try {
                    jb = new JSONObject(arg0);
                    String filefullname=jb.getString("name");
                    String type=jb.getString("type");
                    if (type.equals("content")) {
                        result=MIDSDKUtils.getFile_Assets("velnedor_web_file/" + filefullname);
                    }else {
                        result=getFile_Assets_Base64("velnedor_web_file/" + filefullname);
                    }
                    // Uses this class's WebViewDataEnCode, not the MIDSDKUtils one. For a binary
                    // asset the result is therefore Base64-encoded twice: once in
                    // getFile_Assets_Base64 and once here.
                    callBackFunction.onCallBack(WebViewDataEnCode(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 打开webview
     */
    protected void invokeSdkOpenWebview(){
        // type is optional, but closeCurrentWebview is required: if it is missing, the exception
        // path answers "false" and nothing opens. The special types take precedence; otherwise url
        // and navbarView are required.
        mWebView.registerHandler("invokeSdkOpenWebview", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkOpenWebview arg0 = " + arg0);
                JSONObject jb = null;
                try {
                    jb = new JSONObject(arg0);
                    String type="";
                    if (jb.has("type")) {
                        type = jb.getString("type");
                    }
                    String isCloseCurrentWindows=jb.getString("closeCurrentWebview");
                    if(!MIDSDKUtils.isEmpty(type)&&type.equals("coffeeForum")){
                        //打开naver社区论坛
                        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseOpenNaverCafeHome();
                    } else if (!MIDSDKUtils.isEmpty(type)&&type.equals("aihelp")) {
                        MIDBaseAIHelpConversationConfig config = new MIDBaseAIHelpConversationConfig();
                        config.setShowHumanInBotPage(true);
                        config.setConversationIntent(MIDBaseAIHelp.INTENT_BOT_SUPPORT);
                        MIDBaseAIHelp.getInstance().MIDAIHelpShowAllFAQSections(MIDBaseAIHelp.MOMENT_ALWAYS, config);
                    } else {
                        String url=URLDecoder.decode(jb.getString("url"));
                        String isTab = jb.getString("navbarView");
                        boolean isshow=true;
                        // Only the exact value "0" hides the navigation bar; any other value shows
                        // it.
                        if(isTab.equals("0")){
                            isshow=false;
                        }
                        Logs.i("MIDBaseSDKLog", " MIDJsWebviewBase invokeSdkOpenWebview webUrl = " + url+", tabflag="+isshow);
                        MIDWebViewEntry.getInstance().OpenSpecificWebView(url, isshow);
                    }
                    // Only "1" closes this dialog, and it closes after the new view or screen has
                    // been requested, so the opened one is not affected.
                    if(isCloseCurrentWindows.equals("1")) {
                        closeDialog();
                    }
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                } catch (Exception e) {
                    Logs.e("MIDBaseSDKLog", "MIDJsWebviewBase  e="+e);
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }
                
            }
        });
    }

    /**
     *  激活通知
     */
    public void invokeSdkActivateNotify(){
        // Stores the new activation code and token, sets openActivateWin to 0 and marks the user
        // as not needing activation. It then finishes whichever login flow the prompt left
        // pending.
        mWebView.registerHandler("invokeSdkActivateNotify", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", " invokeSdkActivateNotify data = " + arg0);
                JSONObject jb = null;
                try {
                    jb = new JSONObject(arg0);
                    MIDBaseDataCollector.getInstance().getNetInitData().setActivateCode(MIDSDKUtils.getJsonString(jb,"activateCode"));
                    MIDBaseDataCollector.getInstance().getNetInitData().setActivateTokenId(MIDSDKUtils.getJsonString(jb,"activateTokenId"));
                    MIDBaseDataCollector.getInstance().getNetInitData().setOpenActivateWin(0);
                    MIDBaseDataCollector.getInstance().getUserInfo().setIsActivate(false);

                    // The pending flow is reset to 0 before the success callback fires, so a
                    // second notice cannot report the same login twice. Any other value fires
                    // nothing.
                    if(MIDPromptWebview.ISPromptPostFlow == MIDPromptWebview.CallBack_Type_SwitchLogin){
                        MIDPromptWebview.ISPromptPostFlow = 0;
                        MIDBaseUnionCallBack.SwitchingLoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),MIDBaseDataCollector.getInstance().getmRenturnLoginUserInfo());
                    }else if(MIDPromptWebview.ISPromptPostFlow == MIDPromptWebview.CallBack_Type_Login){
                        MIDPromptWebview.ISPromptPostFlow = 0;
                        MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),MIDBaseDataCollector.getInstance().getmRenturnLoginUserInfo());
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     *  获取游戏内计费接口状态
     */
    public void invokeSdkUserBillingStatus(){
        // The argument is decoded but unused. status comes from the user's paid flag, or is "0"
        // when there is no user info.
        mWebView.registerHandler("invokeSdkUserBillingStatus", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                
                org.json.JSONObject jb = new org.json.JSONObject();
                try {
                    if(MIDBaseDataCollector.getInstance().getUserInfo()!=null){
                        jb.put("status", MIDBaseDataCollector.getInstance().getUserInfo().getUserIsPayedUser());
                    }else{
                        jb.put("status", "0");
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jb.toString()));
            }
        });
    }

    /**
     *  获取DNA的ID
     */
    private void invokeSdkUbiDnaId(){
        // Answers {"dnaId":...} from the collector; the decoded argument is only logged.
        mWebView.registerHandler("invokeSdkUbiDnaId", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", "invokeSdkUbiDnaId data = " + arg0);
                JSONObject jb = new JSONObject();
                try {
                    jb.put("dnaId", MIDBaseDataCollector.getInstance().getUbiDnaId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jb.toString()));
            }
        });
    }

    /**
     *  隐私权通知
     */
    private void invokeSdkPrivacySetNotify(){
        // Only status "1" logs acceptPrivacyPolicy with an empty parameter map. A parse error
        // leaves status empty, so nothing is logged, and the page still gets "true".
        mWebView.registerHandler("invokeSdkPrivacySetNotify", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", "invokeSdkPrivacySetNotify data = " + arg0);
                JSONObject userInfo = null;
                String state="";
                try {
                    JSONObject jb = new JSONObject(arg0);
                    state = jb.getString("status");
                    userInfo = jb.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!MIDSDKUtils.isEmpty(state)) {
                    if (state.equals("1")) {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("acceptPrivacyPolicy", params);
                    }
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     *  设置隐私设置信息
     */
    private void invokeSdkPrivacySettingSet(){
        // privacyVersion and privacyStatus are required; privacyLocale is optional and privacyData
        // defaults to an empty object. The channel extension is notified with the status in every
        // case, even the empty string left by a parse error.
        mWebView.registerHandler("invokeSdkPrivacySettingSet", new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", "invokeSdkPrivacySettingSet data = " + arg0);
                JSONObject jb = null;
                String privacyVersion="";
                String privacyStatus="";
                String privacyLocale="";
                JSONObject privacyData=null;
                try {
                    jb = new JSONObject(arg0);
                    
                    privacyVersion=jb.getString("privacyVersion");
                    privacyStatus=jb.getString("privacyStatus");
                    if(jb.has("privacyLocale")) {
                        privacyLocale = jb.getString("privacyLocale");
                    }
                    
                    if(jb.has("privacyData")) {
                        privacyData = jb.getJSONObject("privacyData");
                    } else {
                        privacyData = new JSONObject();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                MIDChannelsManage.getInstance().Channel_Extend("MID_Extend_PrivacyData", privacyStatus);

                // Status "1" persists the agreement flag, version, status and data, then notifies
                // the listeners; any other value, including "", clears the stored version and the
                // agreement flag.
                if (privacyStatus.equals("1")) {
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", true);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", privacyVersion);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_status_Key", privacyStatus);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_data_Key", privacyData.toString());
                    // Uses a suffix match; for example, a privacyLocale of 0012 ends with "12" and
                    // triggers callbackUbiGDPR before AgreementListener.
                    if(privacyLocale.endsWith("12")) {
                        MIDBaseDataCollector.getInstance().callbackUbiGDPR(privacyData);
                    }
                    MIDBaseUnionCallBack.AgreementListener(false,true, privacyData);

                } else {
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key","");
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", false);

                }

                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }
    
    /**
     *  获取提示信息
     */
    public void invokeSdkGetPromptInfo(){
        // Groups notice, update, exit-prompt, activation and privacy data into one object. Without
        // update info, gameUpdateInfo has updateType "3" and empty strings. Any exception answers
        // a raw empty string instead of encoded JSON.
        mWebView.registerHandler("invokeSdkGetPromptInfo", new BridgeHandler() {
            
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetPromptInfo  start ");
                JSONObject jb=new JSONObject();
                try {
                    JSONObject noticeInfo=new JSONObject();
                    noticeInfo.putOpt("switch", MIDBaseDataCollector.getInstance().getNetInitData().getNoticeSwitch()+"");
                    noticeInfo.putOpt("content", MIDBaseDataCollector.getInstance().getNetInitData().getNoticeContent());

                    JSONObject gameUpdateInfo=new JSONObject();
                    if(MIDBaseDataCollector.getInstance().getUpdateInfo()==null) {
                        gameUpdateInfo.putOpt("updateType", "3");
                        gameUpdateInfo.putOpt("version", "");
                        gameUpdateInfo.putOpt("versionCode", "");
                        gameUpdateInfo.putOpt("description", "");
                        gameUpdateInfo.putOpt("fileSize", "");
                        gameUpdateInfo.putOpt("updateUrl", "");
                    }else {
                        gameUpdateInfo.putOpt("updateType", MIDBaseDataCollector.getInstance().getUpdateInfo().getUpdateType()+"");
                        gameUpdateInfo.putOpt("version", MIDBaseDataCollector.getInstance().getUpdateInfo().getNewVersionName());
                        gameUpdateInfo.putOpt("versionCode", MIDBaseDataCollector.getInstance().getUpdateInfo().getNewVersionCode());
                        gameUpdateInfo.putOpt("description", MIDBaseDataCollector.getInstance().getUpdateInfo().getHtmlData());
                        gameUpdateInfo.putOpt("fileSize", MIDBaseDataCollector.getInstance().getUpdateInfo().getFileSize());
                        gameUpdateInfo.putOpt("updateUrl", MIDBaseDataCollector.getInstance().getUpdateInfo().getUpdateUrl());
                    }
                    JSONObject promptInfo=new JSONObject();
                    promptInfo.putOpt("message", MIDBaseDataCollector.getInstance().getNetInitData().getTipExitGameText());
                    promptInfo.putOpt("type",  "0");
                    // Booleans are sent as the strings "1" and "0", and numbers are concatenated
                    // with "" to become strings, so every value the page reads here is text.
                    promptInfo.putOpt("hasPromp", MIDBaseDataCollector.getInstance().getNetInitData().isTipExitGame()?"1":"0");
                    JSONObject activateCode=new JSONObject();
                    activateCode.putOpt("switch",MIDBaseDataCollector.getInstance().getNetInitData().getActivateCodeSwitch()+"");
                    activateCode.putOpt("openActivateWin", MIDBaseDataCollector.getInstance().getNetInitData().getOpenActivateWin()+"");
                    JSONObject privacyInfo=new JSONObject();
                    privacyInfo.putOpt("privacyStatus", MIDBaseDataCollector.getInstance().isOpenAgreement()?"1":"0");
                    privacyInfo.putOpt("privacyVersion", MIDBaseDataCollector.getInstance().getNetInitData().getAgreementVersion());
                    
                    jb.put("noticeInfo", noticeInfo);
                    jb.put("gameUpdateInfo", gameUpdateInfo);
                    jb.put("promptInfo", promptInfo);
                    jb.put("activateCode", activateCode);
                    jb.put("privacyInfo", privacyInfo);
                    Logs.i("MIDBaseSDKLog", "  promptInfo.toString()  = "+jb.toString());
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jb.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    callBackFunction.onCallBack("");
                }
            }
        });
    }

    /**
     *  获取隐私设置偏好参数
     */
    private void invokeSdkUbiPrivacySettingGet(){
        // Reads the two stored preference values, each defaulting to "0", and answers them
        // encoded. Any failure answers a raw empty string.
        mWebView.registerHandler("invokeSdkUbiPrivacySettingGet", new BridgeHandler() {
            
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkUbiPrivacySettingGet  start ");
                JSONObject jb = null;
                try {
                    jb = new JSONObject();
                    String personalizedDiscounts=(String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_personalizedDiscounts_Key", "0");
                    String marketingPurposes=(String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_marketingPurposes_Key", "0");

                    jb.put("personalizedDiscounts", personalizedDiscounts);
                    jb.put("marketingPurposes", marketingPurposes);
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jb.toString()));
                }catch (JSONException e){
                    Logs.fi("MIDBaseSDKLog"," JSONException e: "+e.getMessage());
                    callBackFunction.onCallBack("");
                }catch (Exception e){
                    Logs.fi("MIDBaseSDKLog"," Exception e: "+e.getMessage());
                    callBackFunction.onCallBack("");
                }
            }
        });
    }

    /**
     *  隐私设置偏好数据赋值
     */
    private void invokeSdkUbiPrivacySettingSet(){
        // Parses the argument as received, without WebViewDataDeCode. Keys that are absent default
        // to "0"; both values are stored and the whole object is passed to the GDPR and agreement
        // callbacks. "true" is answered even after a parse error.
        mWebView.registerHandler("invokeSdkUbiPrivacySettingSet", new BridgeHandler() {
            
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkUbiPrivacySettingSet  start arg0 ："+arg0);
               
                try {
                    JSONObject jb=new JSONObject(arg0);
                    String personalizedDiscounts= jb.has("personalizedDiscounts")? jb.getString("personalizedDiscounts"):"0";
                    String marketingPurposes= jb.has("marketingPurposes")? jb.getString("marketingPurposes"):"0";

                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_personalizedDiscounts_Key", personalizedDiscounts);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_marketingPurposes_Key", marketingPurposes);
                    MIDBaseDataCollector.getInstance().callbackUbiGDPR(jb);
                    MIDBaseUnionCallBack.AgreementListener(false,true, jb);
                }catch (JSONException e){
                    Logs.fi("MIDBaseSDKLog"," JSONException e: "+e.getMessage());
                }catch (Exception e){
                    Logs.fi("MIDBaseSDKLog"," Exception e: "+e.getMessage());
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }
    private void invokeSdkPrivacySettingGet(){
        // Returns the three values stored by invokeSdkPrivacySettingSet.
        mWebView.registerHandler("invokeSdkPrivacySettingGet", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                JSONObject jb = new JSONObject();
                try {
                    String privacyStatus= (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_status_Key", "");
                    String privacyVersion= (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "");
                    String privacyData= (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_data_Key", "");
                    jb.put("privacyVersion",privacyVersion);
                    jb.put("privacyStatus",privacyStatus);
                    // When no data was ever stored, the default "" makes new JSONObject throw. The
                    // reply then carries privacyVersion and privacyStatus but no privacyData key.
                    jb.put("privacyData",new JSONObject(privacyData));

                } catch (JSONException e) {
                    Logs.fi("MIDBaseSDKLog"," JSONException e: "+e.getMessage());
                }catch (Exception e){
                    Logs.fi("MIDBaseSDKLog"," Exception e: "+e.getMessage());
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkPrivacySettingGet  start arg0 ："+arg0);
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jb.toString()));
            }
        });
    }

    /**
     *  上报事件
     */
    private void invokeSdkReportEvent(){
        // Parses the argument without WebViewDataDeCode. eventKey falls back to the literal
        // "eventKey"; event and data are required, and data is converted to a map before it is
        // sent to the statistics entry.
        mWebView.registerHandler("invokeSdkReportEvent", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkReportEvent  start arg0 ："+arg0);
                
                try {
                    JSONObject jb = new JSONObject(arg0);
                    String eventKey = "eventKey";
                    if (jb.has("eventKey")) {
                        eventKey = jb.getString("eventKey");
                    }
                    
                    String event = jb.getString("event");
                    JSONObject data = jb.getJSONObject("data");
                    MIDStatisticsEntry.getInstance().sendGameInfoLog(event,eventKey, MIDSDKUtils.JsonObjectToHashMap(data));                    
                } catch (JSONException e) {
                   e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /** True when the page shown is on the host this view was opened with: only its pages get headers and requests. */
    private boolean isOpenedHost() {
        // Returns false once onStop has set mWebView to null, so late bridge calls get an empty
        // header set or a status "0" reply.
        return mWebView != null && MIDSDKUtils.isSameHost(mWebView.getUrl(), webviewUrl);
    }

    /**
     *  获取请求头数据
     */
    private void invokeSdkGetHttpRequestHeader(){
        // Pages on another host get an empty object {}. Otherwise every entry of the shared header
        // map is copied in as a key/value pair.
        mWebView.registerHandler("invokeSdkGetHttpRequestHeader", new BridgeHandler() {

            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetHttpRequestHeader  start arg0 ："+arg0);
                JSONObject jb=new JSONObject();
                try {
                    Iterator<Map.Entry<String, String>> iter = (isOpenedHost() ? MIDBaseDataCollector.getInstance().getNetHeader(null) : new HashMap<String, String>()).entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, String> entry = iter.next();
                        jb.put(entry.getKey(), entry.getValue());
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jb.toString()));
            }
        });
    }
    
    /**
     * 获取支持登录方式类型
     */
    private void invokeSdkGetThirdLoginSupportList(){
        // Builds a list of login labels, adding each one only when checkChannelsSDK reports its
        // channel ID as loaded. The four checks always run in the same fixed order.
        mWebView.registerHandler("invokeSdkGetThirdLoginSupportList", new BridgeHandler() {
            
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetThirdLoginSupportList  start arg0 ："+arg0);
                JSONArray jsonArray = new JSONArray();
                
                if(MIDBaseDataCollector.getInstance().checkChannelsSDK("70000")) {
                    jsonArray.put("QQ");
                }
                if(MIDBaseDataCollector.getInstance().checkChannelsSDK("70001")) {
                    jsonArray.put("Wechat");
                }
                if(MIDBaseDataCollector.getInstance().checkChannelsSDK("70002")) {
                    jsonArray.put("Weibo");
                }
                if(MIDBaseDataCollector.getInstance().checkChannelsSDK("50035")) {
                    jsonArray.put("appleLogin");
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkGetThirdLoginSupportList  LoginSupportList: "+jsonArray.toString());
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonArray.toString()));
            }
        });
    }
    
    protected void invokeSdkCallOtherLoginAuthorize() {
        // Only the literal "appleLogin" is handled. With channel 50035 loaded, the channel
        // extension answers asynchronously with values[0]; without it, the reply is an object with
        // status "2"; any other argument answers "false".
        mWebView.registerHandler("invokeSdkCallOtherLoginAuthorize", new BridgeHandler() {

            @Override
            public void handler(String arg0, final CallBackFunction callBackFunction) {
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                Logs.i("MIDBaseSDKLog", " invokeSdkCallOtherLoginAuthorize...data="+arg0);
                if("appleLogin".equals(arg0)) {
                    if(MIDBaseDataCollector.getInstance().checkChannelsSDK("50035")){
                        MIDChannelsManage.getInstance().Channel_Extend("appleAuthorize", null, new MIDBaseExtendListener() {
                            @Override
                            public void extendListener(String id, String... values) {
                                Logs.i("MIDBaseSDKLog"," MIDBASESDK_OVERSEA_OTHER_AUTHORIZE_APPLE 调用谷歌登录");
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(values[0]));
                            }
                        });
                    }else{
                        JSONObject jb = new JSONObject();
                        try {
                            jb.put("status","2");
                            jb.put("type",arg0);
                            jb.put("","");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jb.toString()));
                    }
                }else {
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }
            }
        });
    }
    
    /**
     *  代理页面发起网络请求
     */
    private void invokeSdkHttpRequest(){
        mWebView.registerHandler("invokeSdkHttpRequest", new BridgeHandler() {

            @Override
            public void handler(String arg0, final CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkHttpRequest  start arg0 ："+arg0);
                // Requests are proxied only for pages on the host opened by show_webview; any
                // other page gets {"status":"0"} without a network call.
                if (!isOpenedHost()) {
                    callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("{\"status\":\"0\"}"));
                    return;
                }
                JSONObject jb = null;
                try {
                    // Parses the argument as received. url and method are required, while data and
                    // headers are optional and passed on as null when absent.
                    jb = new JSONObject(arg0);
                    String url=jb.getString("url");
                    String method=jb.getString("method");
                    String datastr=null;
                    if(jb.has("data")) {
                        datastr=jb.getString("data");
                    }
                    JSONObject headers=null;
                    if(jb.has("headers")) {
                        headers=jb.getJSONObject("headers");
                    }
                    
                    MIDWebPageNet midwebpagenet=new MIDWebPageNet(MIDBaseDataCollector.getInstance().getmActivity(), new MIDWebPageNet.WebPageNet_Net_callback() {
                        
                        @Override
                        public void Response(String content) {
                            JSONObject jb = new JSONObject();
                            try {
                                // A non-empty response body gives status "1"; an empty one gives
                                // status "0" and an empty ResponseData field.
                                if (!MIDSDKUtils.isEmpty(content)) {
                                    jb.put("status", "1");
                                    jb.put("ResponseData", content);
                                } else {
                                    jb.put("status", "0");
                                    jb.put("ResponseData", content);
                                }

                                Logs.i("MIDBaseSDKLog", " invokeSdkHttpRequest  callBackFunction  callBackJson ："+ jb.toString());
                                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jb.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    midwebpagenet.startTask(url, method, datastr, headers);
                    
                } catch (JSONException e) {
                   e.printStackTrace();
                   callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("{\"status\":\"0\"}"));
                }
            }
        });
    }
    
    
    /**
     * 获取已加载的插件ID列表
     */
    private void invokeSdkGetPluginIdList(){
        // Answers with the keys of the collector's loaded-channel map, or [] when that map is
        // null; iteration order follows the map.
        mWebView.registerHandler("invokeSdkGetPluginIdList", new BridgeHandler() {
            
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetPluginIdList  start arg0 ："+arg0);
                JSONArray jsonArray = new JSONArray();
                
                if (MIDBaseDataCollector.getInstance().mLoadSdkChannels != null) {
                    for (Map.Entry<String, String> entry : MIDBaseDataCollector.getInstance().mLoadSdkChannels.entrySet()) {
                        jsonArray.put(entry.getKey());
                    }
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkGetPluginIdList  LoginSupportList: "+jsonArray.toString());
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsonArray.toString()));
            }
        });
    }
    
    /**
     * 读取配置文件中指定key的值
     * {"fileName":"sdkgameinfo.cfg","key":"...", "invokeCallback": 123456}
     */
    String configKey = null;
    /**
     * Parses the argument without WebViewDataDeCode; fileName and key are both required.
     */
    private void invokeSdkGetConfigMessage() {
        Logs.i("MIDBaseSDKLog", " invokeSdkGetConfigMessage...");
        mWebView.registerHandler("invokeSdkGetConfigMessage", new BridgeHandler() {
            
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkGetConfigMessage  start arg0 ："+arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    String fileName = jsonObject.getString("fileName");
                    String key = jsonObject.getString("key");
                    if ("sdkgameinfo.cfg".equals(fileName)) {
                        configKey = MIDSDKUtils.getCfgValue(key);
                    } else if ("prop.cfg".equals(fileName)) {
                        configKey = MIDSDKUtils.getCfgPropValue(key);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkGetConfigMessage  configKey: "+ configKey);
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(configKey));
            }
        });
    }
    
    /**
     * Kept as a field and sent back as the reply, so a parse error answers with the value from the
     * previous call, or "" on the first call.
     */
    String productId = "";   
    /**
     * Replaces the first eight characters of the stored service ID with the new product ID, then
     * sends a launch statistic. For example, productId P9 and serviceId 12345678ABCD give P9ABCD.
     * A service ID shorter than eight characters makes substring throw.
     */
    private void invokeSdkLauncherChangeProduct() {
        Logs.i("MIDBaseSDKLog", " invokeSdkLauncherChangeProduct...");
        mWebView.registerHandler("invokeSdkLauncherChangeProduct", new BridgeHandler() {
            
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkLauncherChangeProduct  start arg0 ："+arg0);
                
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    productId = jsonObject.getString("productId");
                    String mServiceId = productId + MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId().substring(8);
                    MIDBaseDataCollector.getInstance().getLocalInitData().setServiceId(mServiceId);
                    MIDStatisticsMode statistics = new MIDStatisticsMode();
                    statistics.sendSDK_LAUCH(MIDBaseDataCollector.getInstance().getmActivity());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode(productId));
            }
        });
    }
    
    /**
     * Parses the argument without WebViewDataDeCode. productId, serverId, roleId and extendParams
     * are all required, and they are forwarded to the select-server callback before "true" is
     * answered.
     */
    private void invokeSdkLauncherLogin() {
        Logs.i("MIDBaseSDKLog", " invokeSdkLauncherLogin...");
        mWebView.registerHandler("invokeSdkLauncherLogin", new BridgeHandler() {
            
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkLauncherLogin  start arg0 ："+arg0);
                try {
                    JSONObject jsonObject = new JSONObject(arg0);
                    String productId = jsonObject.getString("productId");
                    String serverId = jsonObject.getString("serverId");
                    String roleId = jsonObject.getString("roleId");
                    String extendParams = jsonObject.getString("extendParams");
                    mmidSelectServerCallBack.onSelectServerSuccess(productId, serverId, roleId, extendParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }
    
    /**
     * Shows the native notice screen and answers "true" at once; the argument is only logged.
     */
    private void invokeSdkOpenNotice() {
        Logs.i("MIDBaseSDKLog", " invokeSdkOpenNotice...");
        mWebView.registerHandler("invokeSdkOpenNotice", new BridgeHandler() {
            
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkOpenNotice  start arg0 ："+arg0);
                MIDBaseNativeNoticeManage.getInstance().showNotice();
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    //用户信息修改通知
    public void invokeSdkUserModifyNotify() {
        // Merges the page's fields into the current user and saves that user through
        // MIDUserInfoDatabase. A parse error is only logged, and "true" is answered either way.
        Logs.i("MIDBaseSDKLog", " invokeSdkUserModifyNotify...");
        mWebView.registerHandler("invokeSdkUserModifyNotify", new BridgeHandler() {
            
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                Logs.i("MIDBaseSDKLog", " invokeSdkUserModifyNotify  start arg0 ："+arg0);
                arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
                try {
                    JSONObject jb = new JSONObject(arg0);
                    
                    MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Web(jb);
                    
                    MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
                } catch (JSONException e) {
                    Logs.i("MIDBaseSDKLog", " invokeSdkUserModifyNotify e:" + e.toString());
                }
                callBackFunction.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /**
     * Base64 of the string's bytes in the platform default charset; for example, "true" becomes
     * dHJ1ZQ==. Null or empty input returns "".
     */
    public String WebViewDataEnCode(String data) {
        if (!MIDSDKUtils.isEmpty(data)) {
            return new String(Base64.encodeBase64(data.getBytes()));
        }
        return "";
    }

    /**
     * Hook for the close button and for Back on pages that are not SDK pages; by default it just
     * runs closeDialog.
     */
    protected void closeBtnOnClick() {
        closeDialog();
    }

    /**
     * A new instance is created on every init_webview call, so isPageStart belongs to the current
     * setup. It lets callJS_pageInit run only once between a page start and its finishes.
     */
    private class MIDSDKBridgeWebViewClient extends WebViewClient {
        
        private boolean isPageStart = false;

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Logs the error text, or "null" when no error object is given.
            String errStr = " onReceivedSslError error: " + (error == null ? "null" : error.toString());
            Logs.i("MIDBaseSDKLog", errStr);
            //WEBVIEW SSL 错误时取消加载
            if (MIDBaseDataCollector.getInstance().isMIDBaseIsOversea()) {
                // Both branches cancel the load; only the branch taken when the collector reports
                // the oversea mode also stops the spinner and closes the dialog.
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
                MIDLoading.stop_Loading();
                closeDialog();
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading, so navigation is blocked once the
            // view has been torn down.
            if (mWebView == null || view == null) {
                return true;
            }

            Logs.fi("MIDBaseSDKLog", " shouldOverrideUrlLoading  url:" + url);
            // http, https and exit URLs stay inside the WebView through super. Every other
            // non-null scheme is handed to the system and reported as handled, even when launching
            // fails.
            if (url != null && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("exit://")) {
                if (url.startsWith("intent://")) {
                    Intent intent;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves only implicit resolution, so
                        // the parsed intent cannot name a specific component to start.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Logs.i("MIDBaseSDKLog", "需要打开deeplink 连接");
                    try {
                        Uri uri = Uri.parse(url);

                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        // When no activity resolves the URI, it retries with the browser activity
                        // named explicitly. If that is missing too, the exception is caught and
                        // only printed.
                        if (i.resolveActivity(MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()) != null) {
                            Logs.i("MIDBaseSDKLog", "尝试打开deeplink 连接");
                            MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(i, -1);
                        } else {
                            i.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                            MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(i, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page clears the error flag and the pageInit flag, so MetaCallback and
            // pageInit start fresh for it.
            isError = false;
            super.onPageStarted(view, url, favicon);
            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase BridgeWebViewClient onPageStarted, url == " + url);
            isPageStart = false;//标志位，页面初始化
            // Only URLs ending in login_prompt or ucenter/privacy show a spinner here;
            // onPageFinished hides it 100 ms after the page completes.
            if (url.endsWith("login_prompt")||url.endsWith("ucenter/privacy")) {
                MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"), false);
            }
            if (url.startsWith("file://")) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(runnable);
                }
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
            
            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase BridgeWebViewClient onPageFinished11, url == " + url);
            if (mWebView != null) {
                // Reads the content of the oppage-usetype meta tag, or '' when the tag or
                // attribute is missing, and passes it to MetaCallback. That result decides the
                // close bar and the back-key behavior.
                mWebView.loadUrl("javascript:" + "( function () { "
                        + "var resultSrc = \'\';"
                        + " try {"
                        + "resultSrc = document.querySelector(\'meta[name=\"oppage-usetype\"]\').getAttribute(\'content\');"
                        + "}catch(e){ resultSrc = \'\'; } "
                        + "window.MIDBase_Meta.MetaCallback(resultSrc); })()");
            }

            // 开启硬件加速
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // webviewUpdateFinished runs on every finish; pageInit runs only for the first finish
            // after a start, and only for non-file pages.
            super.onPageFinished(view, url);
            webviewUpdateFinished(url);
            if (!isPageStart && !url.startsWith("file://")) {
                callJS_pageInit();
                isPageStart = true;
            }
            

            Logs.i("MIDBaseSDKLog", "MIDJsWebviewBase BridgeWebViewClient onPageFinished, url == " + url);
            
            if (url.startsWith("file://") && url.indexOf("event=close") != -1) {
                closeDialog();
            }
            // The spinner is stopped after a 100 ms delay on the thread that invoked this
            // callback.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MIDLoading.stop_Loading();
                }
            }, 100);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient onReceivedError, errorCode =  " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
            MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdk-crash-page", "页面显示异常", "页面", "页面", " 页面打开报错，打开了错误页面。 errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
            if (errorCode != -10) {
                isError = true;
                showErrorHtml(view);
            }
            
            if (!MIDSDKUtils.isEmpty(failingUrl) && failingUrl.endsWith("/launcher/index")
                    && mmidSelectServerCallBack != null) {
                mmidSelectServerCallBack.onSelectServerFail(23);
            }

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient onReceivedHttpError, errorCode = " + request.getMethod() + " he = " + request.getRequestHeaders() +

                    " description = " + errorResponse.getReasonPhrase() + " ,getEncoding = " + errorResponse.getEncoding() + " getMimeType = " + errorResponse.getMimeType() + " ,code =" + errorResponse.getStatusCode() + " failingUrl = " + view.getUrl());
        }

    }

    /**
     * Bound as MIDBase_Meta. The WebView calls methods of a JavaScript interface on a background
     * thread, so MetaCallback posts its view changes to the activity's UI thread.
     */
    class MID_Base_JavaScriptInterface {
        @android.webkit.JavascriptInterface
        public void MetaCallback(final String result) {
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient MID_Base_JavaScriptInterface, MetaCallback == " + result + " isError : " + isError);
            // Values reported while an error page is up are ignored, so the error page does not
            // switch the back-key mode.
            if (!isError) {
                MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "sdk2.0" marks an SDK page: the close bar stays hidden and Back is
                        // delegated to the page.
                        if ("sdk2.0".equals(result)) {
                            mcloselayout.setVisibility(View.GONE);
                            isMIDSDK_Web = true;
                        } else {
                            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient MID_Base_JavaScriptInterface, MetaCallback ==  mHandler" + mHandler);
                            if (mHandler != null) {
                                // Any other value cancels the watchdog and shows the native close
                                // bar, and Back now closes the dialog.
                                mHandler.removeCallbacks(runnable);
                            }
                            
                            mcloselayout.setVisibility(View.VISIBLE);

                            // Height 0 with weight 1 makes the WebView fill the space left beside
                            // the close bar; the zero margins undo the 3-pixel inset set in init.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
                            params.setMargins(0, 0, 0, 0);
                            mWebView.setLayoutParams(params);
                            mWebView.requestLayout();
                            
                            isMIDSDK_Web = false;

                            if (mWebView != null) {
                                mWebView.setBackgroundColor(Color.WHITE);
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Empty hook that subclasses can override. It runs on every page finish, before the pageInit
     * check.
     */
    protected void webviewUpdateFinished(String url) {

    }
    
    /**
     * Legacy chooser path: it opens a system chooser for openable ACTION_GET_CONTENT sources with
     * the same request code 100000111 as the newer path.
     */
    private void openFilerChooser(ValueCallback<Uri> uploadMsg) {
        mUploadCallbackForLowApi = uploadMsg;
        MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(Intent.createChooser(getFilerChooserIntent(), "File Chooser"), 100000111);
    }
    
    private Intent getFilerChooserIntent() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
    
    /**
     * The request code is not checked, so any result forwarded here is delivered to whichever
     * chooser callback is pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        afterFileChooseGoing(resultCode, data);
    }
    
    private void afterFileChooseGoing(int resultCode, Intent data) {
        // Only the callback matching the running API level is consulted. parseResult yields null
        // on cancel, and that null is still delivered so the WebView can open a chooser again
        // later.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            if (mUploadCallbackForHighApi == null) {
                return;
            }
            mUploadCallbackForHighApi.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mUploadCallbackForHighApi = null;
        }else{
            if (mUploadCallbackForLowApi == null) {
                return;
            }
            // On older levels a cancelled pick with no Intent delivers a null Uri.
            Uri result = data == null ? null : data.getData();
            mUploadCallbackForLowApi.onReceiveValue(result);
            mUploadCallbackForLowApi = null;
        }
    }
    
    /**
     * Clears the WebView's memory and disk cache, history, form data and SSL choices, then deletes
     * the cache files and cookies on disk.
     */
    private void clearWebViewCache() {
        mWebView.clearCache(true);//清理缓存
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.clearDisappearingChildren();
        mWebView.clearFocus();
        mWebView.clearMatches();
        mWebView.clearSslPreferences();
        clearWebviewCacheFile();
    }
    private void clearWebviewCacheFile(){
        // Deletes the cache/WebView directory, every cookie, the two WebView databases, the
        // webviewCache directory used by init_webview and the app's webview directory.
        deleteFile(new File(mContext.getCacheDir(), "WebView"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 removeAllCookies is asynchronous; with a null callback, completion is
            // not observed here.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mContext);
            cookieSyncManager.startSync();
            CookieManager.getInstance().removeAllCookie();
            cookieSyncManager.stopSync();
        }
        
        try {
            mContext.deleteDatabase("webview.db");
            mContext.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        deleteFile(new File(mContext.getCacheDir().getAbsolutePath() + "/webviewCache"));
        // getDir creates the directory when it is missing, so in that case it is created and then
        // deleted straight away.
        deleteFile(mContext.getApplicationContext().getDir("webview", 0));
    }
    /**
     * Deletes depth-first so each directory is empty before its own delete. A path that does not
     * exist is only logged.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // listFiles returns the direct children, and each child is deleted recursively
                // with its own log line.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    Logs.i("MIDBaseSDKLog", "BridgeWebViewClient webviewCacheDir deleteFiledeleteFile i  == " + i + " path = " + files[i].getAbsolutePath());
                    deleteFile(files[i]);
                }
            }
            // Runs for files and directories alike; for a file it follows the delete above, and
            // for a directory it removes the now-empty folder.
            file.delete();
        } else {
            Logs.i("MIDBaseSDKLog", "BridgeWebViewClient webviewCacheDir deleteFile exists ");

        }
    }
    
    /**
     * Reads a whole asset into memory and returns its Base64 text; for example, a 3-byte file
     * gives 4 characters. Any failure returns "".
     */
    public String getFile_Assets_Base64(String filePath) {

        try {
            // The stream is closed in the finally block whether the read succeeds or throws.
            InputStream in = MIDBaseDataCollector.getInstance().getmActivity().getAssets().open(filePath);
            try {
                //获取文件的字节数
                int length = in.available();
                //创建byte数组
                byte[] buffer = new byte[length];
                //将文件中的数据读到byte数组中
                int offset = 0;
                int count;
                // available() sets the buffer size. The loop reads until the buffer is full or
                // read returns 0 or -1, so a short read leaves the rest of the buffer as zero
                // bytes.
                while (offset < length && (count = in.read(buffer, offset, length - offset)) > 0) {
                    offset += count;
                }
                // Base64 output is plain ASCII, so decoding it as UTF-8 gives the same characters.
                return new String(Base64.encodeBase64(buffer), "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Prefers the user locale stored for headers and falls back to the system locale when that is
     * empty; callJS_pageInit sends the result as nativeLanguage.
     */
    private String getCurrentLocale() {  
        String locale = MIDBaseDataCollector.getInstance().getHeaderUserLocale();
        if (MIDSDKUtils.isEmpty(locale)) {
            return MIDSDKUtils.getLocale();
        } else {
            return locale;
        }
    }
    
    /**
     * Returns the current page URL, or "" when the WebView has been destroyed or reports no URL.
     * It feeds the page-load error report.
     */
    private String getUrl() {
        String url = "";
        if (mWebView != null) {
            url = mWebView.getUrl();
        }

        if (MIDSDKUtils.isEmpty(url)) {
            url = "";
        }
        return url;

    }
}
