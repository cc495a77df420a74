/*
 * Hosts the forum web view. On creation it tells the forum listener the forum opened, builds a
 * MIDSpecifyingWebView in forum mode and loads the URL held by MIDWebViewEntry; on destruction it
 * tells the listener the forum closed. The web view's close callback and each setup failure stop
 * the loading indicator and finish the activity. Results for one request code are forwarded to the
 * shared MIDJsWebviewBase.
 */
package com.velnedor.sdk.base.jswebview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;

public class MIDForumWebViewActivity extends Activity {

    /**
     * Static reference to the current instance. Its own onDestroy clears it if it still points there.
     */
    public static MIDForumWebViewActivity mMIDWebViewActivity;//用于关闭Activity

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first because the web view below is built with this static reference as its
        // context.
        mMIDWebViewActivity = this;
        Logs.i("MIDBaseSDKLog", "MIDForumWebViewActivity tabFlag =" + getIntent().getBooleanExtra("tabFlag", true));
        if (MIDBaseDataCollector.getInstance().getMIDBaseForumListener() != null) {
            MIDBaseDataCollector.getInstance().getMIDBaseForumListener().onOpenForumListener();
        }
        try {
            // The web view is kept on the MIDWebViewEntry singleton rather than in this activity;
            // its close callback ends this activity.
            MIDWebViewEntry.getInstance().mSpecifyWebView = new MIDSpecifyingWebView(mMIDWebViewActivity, android.R.style.Theme_Light_NoTitleBar, new MIDJsWebviewBase.MID_Webview_Base_Close_callback() {
                @Override
                public void Close_Webview() {
                    MIDLoading.stop_Loading();
                    MIDForumWebViewActivity.this.finish();
                }
            });
            Logs.i("MIDBaseSDKLog", "MIDForumWebViewActivity setForumView  true");
            if (MIDWebViewEntry.getInstance().mSpecifyWebView != null) {
                Logs.i("MIDBaseSDKLog", "MIDForumWebViewActivity setForumView  show show ");
                MIDWebViewEntry.getInstance().mSpecifyWebView.setForumView(true);
                MIDWebViewEntry.getInstance().mSpecifyWebView.show_webview(MIDWebViewEntry.getInstance().getWebUrl());
            } else {
                // Without a web view there is nothing to show, so the loading indicator is stopped
                // and the activity closes.
                MIDLoading.stop_Loading();
                mMIDWebViewActivity.finish();
            }
        } catch (Exception e) {
            // Any exception while building or showing the view ends the activity the same way, so
            // the loading indicator does not stay up.
            e.printStackTrace();
            MIDLoading.stop_Loading();
            mMIDWebViewActivity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logs.i("MIDBaseSDKLog", "MIDForumWebViewActivity onDestroy ");
        // The identity check keeps a newer forum activity, created before this one is destroyed,
        // reachable through the static field.
        if (mMIDWebViewActivity == this) {
            mMIDWebViewActivity = null;
        }
        // Pairs with the open notification sent in onCreate.
        if (MIDBaseDataCollector.getInstance().getMIDBaseForumListener() != null) {
            MIDBaseDataCollector.getInstance().getMIDBaseForumListener().onCloseForumListener();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.i("MIDBaseSDKLog", " onActivityResult  requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Only this request code is handled, and only for the two result codes below; the result
        // is forwarded only when mMIDJsWebviewBase is set.
        if (100000111 == requestCode) {
            if (resultCode == -1 || resultCode == 0) {//-1 RESULT_OK  0 RESULT_CANCELED
                if (MIDBaseDataCollector.getInstance().mMIDJsWebviewBase != null) {
                    MIDBaseDataCollector.getInstance().mMIDJsWebviewBase.onActivityResult(requestCode, resultCode, data);
                }
            }

        }
    }
}
