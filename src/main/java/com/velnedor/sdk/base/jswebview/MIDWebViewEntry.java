/*
 * Single shared entry point for the game's web pages. Both open methods record the address in
 * mWebUrl and use the activity held by MIDBaseDataCollector. One builds and shows a
 * MIDSpecifyingWebView dialog. The other starts MIDForumWebViewActivity, which reads the address
 * back through getWebUrl().
 */
package com.velnedor.sdk.base.jswebview;

import android.app.Activity;
import android.content.Intent;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;

/**
 * Opens the game's own web pages: a page dialog for a single address, or the forum in its own
 * activity, which reads the address back through getWebUrl().
 */
public class MIDWebViewEntry {
    private static MIDWebViewEntry instance;

    /**
     * The dialog from the latest OpenSpecificWebView call. Each call replaces it.
     */
    public MIDSpecifyingWebView mSpecifyWebView;
    /**
     * The last address passed to either open method. It is null before the first one.
     */
    private String mWebUrl;

    public static synchronized MIDWebViewEntry getInstance() {
        if (instance == null) {
            instance = new MIDWebViewEntry();
        }
        return instance;
    }

    /**
     * The one-argument form always shows the navigation bar.
     */
    public void OpenSpecificWebView(String url) {
        OpenSpecificWebView(url, true);
    }

    public void OpenSpecificWebView(String url, boolean isShowNavbar) {
        Logs.i("MIDBaseSDKLog", "MIDWebViewEntry OpenSpecificWebView url = " + url + " navbar = " + isShowNavbar);
        mWebUrl = url;
        // A new dialog is built on every call, using the activity stored in MIDBaseDataCollector,
        // which must already be set.
        mSpecifyWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), isShowNavbar);
        mSpecifyWebView.show_webview(url);
    }

    public void OpenForumWebView(String url, boolean tabFlag) {
        Logs.i("MIDBaseSDKLog", "MIDWebViewEntry OpenForumWebView url = " + url);
        mWebUrl = url;
        Activity activity = MIDBaseDataCollector.getInstance().getmActivity();
        Intent intent = new Intent(activity, MIDForumWebViewActivity.class);
        // The flag is passed to the forum activity as the boolean extra "tabFlag". The address is
        // not put in the intent but read back from this singleton.
        intent.putExtra("tabFlag", tabFlag);
        activity.startActivity(intent);
    }

    public String getWebUrl() {
        return mWebUrl;
    }
}
