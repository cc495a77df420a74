package com.velnedor.utils.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a small two-way bridge between page script and Java.
 *
 * The transport is a JavaScript interface named {@link #JS_INTERFACE}, so the host may set any
 * WebViewClient. A page calls Java with {@code MIDJsBridge.send(name, data, callbackId)}; the
 * handler's answer comes back as {@code window.WebViewJavascriptBridge._reply(callbackId, data)}.
 * Java calls the page with {@link #callHandler}, which runs
 * {@code window.WebViewJavascriptBridge._call(name, data, callbackId)}; the page answers with
 * {@code MIDJsBridge.reply(callbackId, data)}. Handlers always run on the UI thread.
 */
public class BridgeWebView extends WebView {

    public static final String JS_INTERFACE = "MIDJsBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> replies = new HashMap<String, CallBackFunction>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long nextId = 0;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
    }

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    public void callHandler(String name, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "java_" + (++nextId);
            replies.put(id, callBack);
        }
        evaluateJavascript("window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._call("
                + JSONObject.quote(name) + "," + JSONObject.quote(data == null ? "" : data) + ","
                + JSONObject.quote(id) + ");", null);
    }

    /** Runs the handler registered under name, as a page call does; unknown names are ignored. */
    void dispatch(String name, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId == null || callbackId.length() == 0) {
                    return;
                }
                evaluateJavascript("window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._reply("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer == null ? "" : answer) + ");", null);
            }
        });
    }

    /** The object the page script sees as window.MIDJsBridge; calls arrive off the UI thread. */
    public class JsInterface {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(name, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void reply(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = replies.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
