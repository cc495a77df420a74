/*
 * Shows a notice page in a full-screen dialog whose only content is a WebView built in code.
 * show_webview sets the soft-input mode, builds and configures the view through init, starts
 * loading the URL with the collector's network headers and shows the dialog. Pages drive the
 * dialog through markers in the URLs they navigate to: event=close dismisses it,
 * event_open_browser= opens an external browser, and event=openurl| carries a JSON request handled
 * by openUrlAnalysis. The shared MIDLoading indicator is shown when a page starts and stopped when
 * it finishes or on an SSL error.
 */
package com.velnedor.sdk.base.notice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动公告 自定义Webview
 */
public class MIDBaseActivityNoticeWebview extends Dialog {

    private WebView mWebView;//网页
    /**
     * Context the view is built with; also used for the loading indicator and resource strings.
     */
    private Context mContext;

    /**
     * The theme argument is not used; the dialog always uses the platform translucent full-screen
     * theme without a title bar.
     */
    public MIDBaseActivityNoticeWebview(Context context, int theme) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 初始化
     */
    public void init(String url) {
        // The layout is created in code with no resource file, and the WebView fills the root in
        // both directions.
        LinearLayout root = new LinearLayout(mContext);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Configure the WebView
        mWebView = new WebView(mContext);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.requestFocus(View.FOCUS_DOWN);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The no-title feature must be requested before setContentView, since window features
        // cannot be changed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MIDSDKUtils.windowsFullscreen(getWindow());
        setContentView(root);

        /**
         * 网页回调
         */
        WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding, and the whole
                // dialog closes.
                handler.cancel();
                MIDLoading.stop_Loading();
                closeDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logs.i("MIDBaseSDKLog", "shouldOverrideUrlLoading, url == " + url);
                // Every link is loaded in this same view instead of being handed to another app;
                // returning true tells the WebView the URL was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logs.i("MIDBaseSDKLog", "onPageStarted, url == " + url);
                // The indicator is shown again for each page start, including redirects, and
                // hidden in onPageFinished.
                MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"), false);
                super.onPageStarted(view, url, favicon);
                // Markers are found with indexOf anywhere in the URL and checked in this order, so
                // a URL carrying both event=close and event_open_browser= only closes.
                if (url.indexOf("event=close") != -1) {
                    closeDialog();
                } else if (url.indexOf("event_open_browser=") != -1) {
                    // The text after the first marker becomes split[1] and is URL-decoded, e.g.
                    // a?event_open_browser=b%2Fc gives b/c; if the marker appears twice, only the
                    // text between the two is used.
                    String[] split = url.split("event_open_browser=");
                    String openBrowser = null;
                    try {
                        openBrowser = URLDecoder.decode(split[1], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MIDSDKUtils.openBrower(openBrowser);
                } else if (url.indexOf("event=openurl") != -1) {
                    openUrlAnalysis(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logs.i("MIDBaseSDKLog", "onPageFinished, url == " + url);
                MIDLoading.stop_Loading();

                super.onPageFinished(view, url);

                Logs.i("MIDBaseSDKLog", "MIDBaseActivityNoticeWebview BridgeWebViewClient onPageFinished, url == " + url);

                // For local file pages, the close marker is checked again when loading ends.
                if (url.startsWith("file://")) {
                    if (url.indexOf("event=close") != -1) {
                        closeDialog();
                    }
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Logs.i("MIDBaseSDKLog", "onLoadResource, url == " + url);
                super.onLoadResource(view, url);
            }
        };
        mWebView.setWebViewClient(mWebViewClient);

        /**
         * 网页相关回调，包括加载进度，和javascript交互
         */
        WebChromeClient mWebChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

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
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                    JsPromptResult result) {

                return super.onJsPrompt(view, url, message, defaultValue, result);

            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is enabled, so the marker URLs above can come from script navigation as well
        // as from links.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // 加载不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        Logs.i("MIDBaseSDKLog", "MIDBaseActivityNoticeWebview url == " + url);
        // These headers go with this first request only; later navigations through
        // shouldOverrideUrlLoading use plain loadUrl without them.
        mWebView.loadUrl(url, MIDBaseDataCollector.getInstance().getNetHeader(null));
    }

    /**
     * 显示webview
     */
    public void show_webview(final String url) {
        // Adjust-resize lets the page shrink above the soft keyboard, and the hidden state keeps
        // the keyboard closed when the dialog first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // init must run before show so the content view and window features are in place before
        // the dialog is first displayed.
        init(url);
        show();
    }

    /**
     * 关闭窗口
     */
    public void closeDialog() {
        Logs.i("MIDBaseSDKLog", "closeDialog()!!!");
        this.dismiss();
    }

    @Override
    protected void onStop() {
        // The WebView is destroyed and the field cleared once the dialog stops, so after onStop
        // this dialog holds no WebView until init builds a new one.
        System.gc();
        super.onStop();
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = null;
    }

    /**
     * 解析openurl事件并按type打开对应页面
     *
     * @param url
     */
    private void openUrlAnalysis(String url) {
        Logs.i("MIDBaseSDKLog", " openUrlAnalysis  url == " + url);
        // split takes a regex, so the pipe is escaped. The text after the first event=openurl| is
        // expected to be a URL-encoded JSON object, and a URL without that exact marker returns
        // with no action.
        String[] split = url.split("event=openurl\\|");
        if (split.length < 2) {
            return;
        }
        try {
            String Opendetail = URLDecoder.decode(split[1], "UTF-8");
            Logs.i("MIDBaseSDKLog", " openUrlAnalysis Opendetail = " + Opendetail);
            JSONObject jsonObject = new JSONObject(Opendetail);
            String gameDesUrl = jsonObject.getString("url");
            String type = jsonObject.getString("type");
            Logs.i("MIDBaseSDKLog", " analysisUrlData gameDesUrl = " + gameDesUrl);
            // Only type 2 (a new in-app specifying webview) and type 3 (the external browser) act;
            // any other type is ignored. For example, a decoded {"url":"p","type":"3"} opens p in
            // the browser.
            if (type.equals("2")) {
                //在指定webview中打开
                showSpecifyWebview(gameDesUrl);
            } else if (type.equals("3")) {
                //用浏览器打开
                MIDSDKUtils.openBrower(gameDesUrl);
            }
        } catch (UnsupportedEncodingException e1) {
            // Decode and JSON errors are only logged, and the page keeps loading.
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Last specifying webview opened from this dialog; each type 2 request replaces it.
     */
    private MIDSpecifyingWebView mMIDSpecifyingWebView;

    private void showSpecifyWebview(String url) {
        MIDJsWebviewBase.MID_Webview_Base_Close_callback mWebview_Base_Close_callback = new MIDJsWebviewBase.MID_Webview_Base_Close_callback() {

            @Override
            public void Close_Webview() {
                Logs.i("MIDBaseSDKLog", "MIDBaseActivityNoticeWebview MID_Webview_Base_Close_callback  Close_Webview ");
            }
        };
        //指定webview页面
        mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), true, mWebview_Base_Close_callback);
        mMIDSpecifyingWebView.show_webview(url);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back, search and menu are consumed on down, repeat and up, so only the up event acts:
        // back steps through page history and closes the dialog when there is none left, while
        // search and menu do nothing.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    Logs.i("MIDBaseSDKLog", "closeDialog-closeDialog");
                    closeDialog();
                }

                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        // All other keys get the normal Dialog dispatch.
        return super.dispatchKeyEvent(event);
    }
}
